/*
 * Switches the content of the modal bottom sheet and then opens it. The new type is written to
 * shared mutable state before a coroutine animates the sheet into view.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class HeatingPanelGroupSheetTypeChange(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetType: MutableState<EntityScreenBottomSheetType>,
    private val modalSheetState: ModalBottomSheetState
) : ((EntityScreenBottomSheetType) -> Unit) {
    override operator fun invoke(newBottomSheetType: EntityScreenBottomSheetType) {
        // This is set first so that the sheet opens with the new content rather than the previous
        // type.
        bottomSheetType.value = newBottomSheetType
        // show() suspends while it animates, so it is launched in the given scope instead of
        // blocking the caller.
        coroutineScope.launch { modalSheetState.show() }
    }
}
