/*
 * Closes the modal bottom sheet when invoked. The suspending hide() runs in a coroutine on the
 * given scope, so invoke returns at once.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideBottomSheetAction(
    private val coroutineScope: CoroutineScope,
    private val modalSheetState: ModalBottomSheetState,
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            modalSheetState.hide()
        }
    }
}
