/*
 * Handles a choice of bottom sheet type in two steps: it writes the type into shared Compose
 * state, then opens the modal sheet.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group.EntityScreenBottomSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BottomSheetTypeSelected(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetTypeDelegate: MutableState<EntityScreenBottomSheetType>,
    private val modalSheetState: ModalBottomSheetState,
) : (EntityScreenBottomSheetType) -> Unit {

    override fun invoke(newBottomSheetType: EntityScreenBottomSheetType) {
        // The type is written before the sheet opens, so anything reading this state sees the new
        // type by the time the sheet shows.
        bottomSheetTypeDelegate.value = newBottomSheetType

        // show() suspends, so it runs in a coroutine on the given scope and invoke returns without
        // waiting for the sheet to open.
        coroutineScope.launch {
            modalSheetState.show()
        }
    }
}
