package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp.ChangePanelSurfaceViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine block that pushes the captured temperature into the view model.
internal fun setPanelSurfaceTemp(
    viewModel: ChangePanelSurfaceViewModel,
    panelSurfaceTemp: Float,
): suspend CoroutineScope.() -> Unit = {
    viewModel.panelSurfaceTemp = panelSurfaceTemp
}
