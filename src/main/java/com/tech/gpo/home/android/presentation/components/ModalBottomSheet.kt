/*
 * Owns a modal bottom sheet's state and passes it to the caller's content with two helpers. One
 * helper opens the sheet. The other wraps an action so that it runs only after the sheet has
 * closed. Both helpers launch on a scope tied to this composition, because show and hide suspend
 * while they animate.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ModalBottomSheetWrapper(
    content: @Composable (
        modalSheetValue: ModalBottomSheetState,
        expandBottomSheet: () -> Unit,
        collapseBottomSheetWithAction: (() -> Unit) -> (() -> Unit)
    ) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts hidden, and skipping the half-expanded stop makes show() go straight to
    // full height.
    val modalBottomSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    val expandBottomSheet: () -> Unit = { coroutineScope.launch { modalBottomSheetState.show() } }
    // Wraps an action so that it runs once the sheet has been hidden
    val collapseBottomSheetWithAction: (() -> Unit) -> () -> Unit = {
        {
            coroutineScope.launch {
                modalBottomSheetState.hide()
                // If the coroutine is cancelled while hide() is suspended, this line is never
                // reached and the action does not run.
                it.invoke()
            }
        }
    }

    content(
        modalBottomSheetState,
        expandBottomSheet,
        collapseBottomSheetWithAction
    )
}
