/*
 * Click handler that calls the dismiss callback first and then the new-group callback.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

private class DropdownNewGroupClick(
    private val onDismiss: () -> Unit,
    private val onClickNewGroup: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onClickNewGroup()
    }
}
