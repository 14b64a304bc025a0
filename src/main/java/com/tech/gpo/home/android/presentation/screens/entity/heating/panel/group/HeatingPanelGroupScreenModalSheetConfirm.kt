/*
 * Confirms sheet state changes by refusing any move to HalfExpanded, so the sheet only hides or
 * fully expands.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.material.ModalBottomSheetValue

internal object HeatingPanelGroupScreenModalSheetConfirm : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue) = it != ModalBottomSheetValue.HalfExpanded
}
