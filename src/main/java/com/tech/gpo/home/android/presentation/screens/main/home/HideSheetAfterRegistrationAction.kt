/*
 * Completes registration through the callback, then hides the modal bottom sheet in a coroutine
 * launched in the given scope.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class HideSheetAfterRegistrationAction(
    private val onClickCompleteRegistration: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val modalSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The callback runs synchronously before the hide is launched, so it runs while the sheet
        // is still open.
        onClickCompleteRegistration()
        coroutineScope.launch {
            modalSheetState.hide()
        }
    }
}
