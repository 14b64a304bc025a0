/*
 * Click handler that calls the dismiss callback first and then the new-building callback.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

private class DropdownNewBuildingClick(
    private val onDismiss: () -> Unit,
    private val onClickNewBuilding: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onClickNewBuilding()
    }
}
