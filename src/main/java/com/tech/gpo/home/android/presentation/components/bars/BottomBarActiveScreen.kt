/*
 * Lists the screens the bottom bar can highlight, with None for neither.
 */
package com.tech.gpo.home.android.presentation.components.bars

enum class BottomBarActiveScreen {
    Home, Profile, None
}
