/*
 * Enumerates three filter choices, All, Thing and ThingGroup, in declaration order.
 */
package com.tech.gpo.home.android.presentation.components.ui

enum class FilterState {
    All,
    Thing,
    ThingGroup,
}
