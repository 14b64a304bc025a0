package com.tech.gpo.home.android.presentation.screens.modes.editor

import androidx.compose.runtime.Composable

import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar

internal class ModeEditorTopBarContent(
    private val onClickBack: () -> Unit,
) {
    @Composable
    fun Content() {
        // The trailing title lambda is passed by position, so navigationIcon must stay TopBar's
        // first parameter.
        TopBar(
            navigationIcon = { NavigationBackButton(onClickBack) },
            { ModeEditorTitle() },
        )
    }
}
