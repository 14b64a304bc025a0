/*
 * Wraps the bottom navigation bar as a composable function object, with the Home tab marked active
 * and its callbacks taken from the constructor values.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.runtime.Composable
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar

private class BottomBarContent(
    private val scrollTo: (index: Int) -> () -> Unit,
    private val onClickProfile: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // scrollTo(0) is called on each composition to build a handler for index 0, and that
        // handler is passed first.
        NavigationBottomBar(
            scrollTo(0),
            onClickProfile,
            BottomBarActiveScreen.Home
        )
    }

}
