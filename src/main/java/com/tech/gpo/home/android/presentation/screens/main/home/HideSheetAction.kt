/*
 * Click handler that hides the modal bottom sheet, running the suspending hide in a coroutine
 * launched in the given scope.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class HideSheetAction(
    private val coroutineScope: CoroutineScope,
    private val modalSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once, and the sheet finishes hiding asynchronously.
        coroutineScope.launch {
            modalSheetState.hide()
        }
    }
}
