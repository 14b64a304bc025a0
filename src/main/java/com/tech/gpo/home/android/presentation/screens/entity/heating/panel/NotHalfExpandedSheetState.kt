/*
 * A stateless predicate that returns false only for HalfExpanded and true for every other
 * ModalBottomSheetValue.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

@OptIn(ExperimentalMaterialApi::class)
internal object NotHalfExpandedSheetState : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue): Boolean = it != ModalBottomSheetValue.HalfExpanded
}
