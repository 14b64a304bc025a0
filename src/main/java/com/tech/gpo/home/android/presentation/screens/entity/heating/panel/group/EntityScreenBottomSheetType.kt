/*
 * Declares an enum of exactly two constants, TIMER and MODES_LIST, with no other members.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

enum class EntityScreenBottomSheetType {
    TIMER, MODES_LIST
}
