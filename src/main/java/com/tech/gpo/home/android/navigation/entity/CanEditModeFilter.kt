/*
 * A mode predicate whose answer for each mode comes straight from the list view model's
 * canEditMode check.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel
import com.tech.gpo.home.domain.Mode

class CanEditModeFilter(private val modesViewModel: ModeListViewModel) : (Mode) -> Boolean {
    override fun invoke(mode: Mode) = modesViewModel.canEditMode(mode)
}
