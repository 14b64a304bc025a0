/*
 * Registers the quick-monitoring destination in a navigation graph and offers a call that opens
 * it. The destination gets its view model from Koin and collects the devices and isScanning
 * streams as Compose state, so the screen recomposes when they change. Other view-model values and
 * methods go straight to the screen as parameters and callbacks. Pressing back calls navigateUp on
 * the same controller.
 */
package com.tech.gpo.home.android.navigation.quick.monitoring

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.presentation.screens.quick.monitoring.QuickMonitoringScreen
import com.tech.gpo.home.android.presentation.screens.quick.monitoring.QuickMonitoringViewModel
import org.koin.androidx.compose.koinViewModel

fun NavGraphBuilder.addQuickMonitoring(
    navController: NavController,
    globalModifier: Modifier = Modifier
) = composable(route = Routes.QuickMonitoring.route) {
    // The view model's owner here is the back stack entry, so one instance lives as long as this
    // destination stays on the stack.
    val viewModel: QuickMonitoringViewModel = koinViewModel()
    val devices by viewModel.devices.collectAsState()
    val isScanning by viewModel.isScanning.collectAsState()
    QuickMonitoringScreen(
        innerTemperature = viewModel.innerTemperature,
        setInnerTemperature = viewModel::changeInnerTemperature,
        deltaInner = viewModel.deltaInner,
        setDeltaInner = viewModel::changeDeltaInner,
        outerTemperature = viewModel.outerTemperature,
        setOuterTemperature = viewModel::changeOuterTemperature,
        deltaOuter = viewModel.deltaOuter,
        setDeltaOuter = viewModel::changeDeltaOuter,
        devices = devices,
        isScanning = isScanning,
        isFiltered = viewModel.isFiltered,
        onStartScan = viewModel::startScan,
        onStopScan = viewModel::stopScan,
        onStopAllScans = viewModel::stopAllScans,
        onClickFiltered = viewModel::changeFiltered,
        onClickClearList = viewModel::clearDeviceList,
        onClickBack = navController::navigateUp,
        modifier = globalModifier
    )
}

/**
 * Uses the same route as the composable above, so the two must stay in sync.
 */
fun NavController.navigateToQuickMonitoring() = navigate(route = Routes.QuickMonitoring.route)
