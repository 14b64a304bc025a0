/*
 * Accepts every bottom-sheet value except HalfExpanded; one shared object instance serves every
 * caller.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.material.ModalBottomSheetValue

private object ModalSheetNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue): Boolean = it != ModalBottomSheetValue.HalfExpanded

}
