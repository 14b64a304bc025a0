package com.tech.gpo.home.android.presentation.screens.main.home.content.state

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

/**
 * Holds the composable lambdas as single shared instances, so every reference passes the same
 * object.
 */
internal object ComposableSingletonsHomeStateKt {

    // Dropdown menu item content
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.all_buildings.resourceId, Drawable.GearIcon)
    }

    /**
     * Renders HomeState with no-op callbacks for both handlers.
     */
    val `lambda-2`: @Composable () -> Unit = {
        val temperaturesList = remember { mutableStateListOf<HomeStateDescription>() }
        HomeState({}, {})
    }
}
