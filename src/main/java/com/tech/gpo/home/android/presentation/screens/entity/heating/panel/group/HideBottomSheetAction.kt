/*
 * Closes the modal bottom sheet from a plain callback by launching the suspending hide() in the
 * given coroutine scope.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class HideBottomSheetAction(
    private val coroutineScope: CoroutineScope,
    private val modalSheetState: ModalBottomSheetState
) : (() -> Unit) {
    override operator fun invoke() {
        // This returns at once while the hide animation runs in the launched coroutine.
        coroutineScope.launch { modalSheetState.hide() }
    }
}
