/*
 * Builds the navigation bottom bar from the home and profile click handlers supplied at
 * construction, so callers can keep the handlers and render the bar later.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.runtime.Composable
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar

internal class BottomBarContent(
    private val onClickHome: () -> Unit,
    private val onClickProfile: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        NavigationBottomBar(
            onClickHome = onClickHome,
            onClickProfile = onClickProfile,
            activeScreen = BottomBarActiveScreen.None,
        )
    }
}
