/*
 * Wraps mode deletion as an Int callback that forwards each received id to the mode list view
 * model.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel

class DeleteModeAction(private val modesViewModel: ModeListViewModel) : (Int) -> Unit {
    override fun invoke(id: Int) { modesViewModel.deleteMode(id) }
}
