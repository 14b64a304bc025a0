/*
 * Gathers the click handlers a building settings screen needs as function-typed properties. The
 * two save handlers receive the edited text, and the others take no arguments.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings

interface BuildingSettingsScreenCallbacks {

    val onClickGroupManagement: () -> Unit

    val onClickUsers: () -> Unit

    val onClickChangeTempSurfacePanel: () -> Unit

    val onClickChangeTimeZone: () -> Unit

    val onClickStatistics: () -> Unit

    val onClickDelete: () -> Unit

    val onClickSaveNewBuildingName: (String) -> Unit

    val onClickSaveNewAddress: (String) -> Unit
}
