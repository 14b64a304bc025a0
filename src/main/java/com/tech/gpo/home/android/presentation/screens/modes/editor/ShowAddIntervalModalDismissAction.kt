/*
 * Dismiss callback that hides the add-interval modal through its shared Compose state.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

import androidx.compose.runtime.MutableState

internal class ShowAddIntervalModalDismissAction(private val showAddIntervalModal: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Compose re-reads this state, so readers recompose without the modal.
        showAddIntervalModal.value = false
    }
}
