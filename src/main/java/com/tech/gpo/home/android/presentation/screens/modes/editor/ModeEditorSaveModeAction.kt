/*
 * Forwards each invocation unchanged to the wrapped save callback.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

internal class ModeEditorSaveModeAction(
    private val onClickSaveMode: () -> Unit,
) : () -> Unit {
    override fun invoke() = onClickSaveMode()
}
