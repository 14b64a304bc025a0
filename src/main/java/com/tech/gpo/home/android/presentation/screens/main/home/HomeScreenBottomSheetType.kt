/*
 * Two values that distinguish which kind of home-screen bottom sheet is meant.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

enum class HomeScreenBottomSheetType {
    VIRTUAL_USER_NOTIFICATION,
    MODES_LIST
}
