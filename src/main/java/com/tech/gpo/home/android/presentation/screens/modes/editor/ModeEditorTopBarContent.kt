/*
 * Renders the mode editor's top bar, with a back button that calls the supplied onClickBack and a
 * centered localized edit-mode title.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.tech.gpo.home.MR

import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource

internal class ModeEditorTopBarContent(
    private val onClickBack: () -> Unit,
) {
    @Composable
    fun Content() {
        TopBar(
            startContent = { NavigationBackButton(onClickBack) },
            centerContent = { ModeEditorTitle() },
        )
    }
}

/**
 * The title text is looked up from the shared MR string resources through stringMResource.
 */
@Composable
private fun ModeEditorTitle() = Text(stringMResource(MR.strings.edit_mode))
