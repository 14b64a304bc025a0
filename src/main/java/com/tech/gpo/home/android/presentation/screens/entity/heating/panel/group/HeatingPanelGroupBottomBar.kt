/*
 * Wraps the shared navigation bottom bar for the heating panel group screen and forwards its home
 * and profile clicks to the callbacks given at construction.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.runtime.Composable
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar

internal class HeatingPanelGroupBottomBar(
    private val onClickHome: () -> Unit,
    private val onClickProfile: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        NavigationBottomBar(
            onClickHome = onClickHome,
            onClickProfile = onClickProfile,
            activeScreen = BottomBarActiveScreen.None
        )
    }
}
