/*
 * Sets the home screen's bottom sheet type to the modes list, then shows the modal sheet with a
 * coroutine launched in the given scope.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowModesListAction(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetType: MutableState<HomeScreenBottomSheetType>,
    private val modalSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // The type is set before show is launched, so the state already holds MODES_LIST when the
        // sheet starts to open.
        bottomSheetType.value = HomeScreenBottomSheetType.MODES_LIST
        coroutineScope.launch {
            modalSheetState.show()
        }
    }
}
