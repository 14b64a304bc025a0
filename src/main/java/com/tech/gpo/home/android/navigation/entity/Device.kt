package com.tech.gpo.home.android.navigation.entity

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.getIdArg
import com.tech.gpo.home.android.navigation.getSerialArg
import com.tech.gpo.home.android.navigation.routeToId
import com.tech.gpo.home.android.navigation.routeToSerial
import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinScreen
import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel
import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupScreen
import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel
import com.tech.gpo.home.android.presentation.screens.entity.group.GroupListScreen
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelScreen
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelViewModel
import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.ThingGroup
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Registers the device destinations; mainViewModel is shared across them, while screen view models
 * come from Koin for each back stack entry.
 */
fun NavGraphBuilder.addDevicesGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier
) {
    composable(
        route = Routes.HeatingPanel.route,
        arguments = Routes.idNavArgument
    ) { backStackEntry ->
        val deviceId = backStackEntry.getIdArg()
        // Inside a navigation destination, koinViewModel scopes the instance to this back stack
        // entry, so it survives recomposition but not popping the entry.
        val heatingPanelViewModel = koinViewModel<HeatingPanelViewModel>()
        val modeViewModel = koinViewModel<ModeListViewModel>()
        // Remembering the flow per deviceId keeps the same subscription across recompositions; the
        // screen renders nothing until the entity is loaded and is a HeatingPanel.
        val panel = remember(deviceId) {
            mainViewModel.findEntityById(deviceId)
        }.collectAsState().value as? HeatingPanel ?: return@composable
        val modes = remember(deviceId) { mainViewModel.findEntityModes(deviceId) }
            .collectAsState().value
        // The group flow is only available when the panel belongs to a group
        val group = remember(panel.groupId) { panel.groupId?.let { id -> mainViewModel.findEntityById(id) } }
            ?.collectAsState()?.value as? ThingGroup

        val groupName = group?.name
        // A missing stateOn is treated as heating off.
        val stateOn = panel.configuration.stateOn ?: false

        val timerActions = mainViewModel.availableTimerActions.collectAsState().value
        val manualModeAction = mainViewModel.timerManualModeAction.collectAsState().value

        HeatingPanelScreen(
            panel = panel,
            modes = modes,
            activeModeId = panel.configuration.activeModeId,
            showProfile = heatingPanelViewModel.isCompletedUser(),
            deviceInfo = modeViewModel::showDeviceInfo,
            bleInfo = modeViewModel::showBleInfo,
            editMode = { mode -> navController.navigate(routeToId(Routes.ModeEdit, mode.id)) },
            removeMode = { navController.navigate(Routes.ModeList.route) },
            selectMode = { mode -> heatingPanelViewModel.selectMode(panel, mode) },
            groupName = groupName,
            showEditSchedule = { navController.navigate(routeToId(Routes.Schedule, panel.id)) },
            showScheduleList = { navController.navigate(routeToId(Routes.HeatingPanelScheduleList, deviceId)) },
            showGroupList = { navController.navigateToAddToGroup(panel.id) },
            heatingIsOn = stateOn,
            availableTimerActions = timerActions,
            manualModeAction = manualModeAction,
            enableHeating = mainViewModel::enableHeating,
            disableHeating = mainViewModel::disableHeating,
            setTimerAction = { action, time -> mainViewModel.setTimerAction(panel, action, time) },
            editTimerAction = { mainViewModel.editTimerAction(panel) },
            setManualModeTemperature = { heatingPanelViewModel.setManualModeTemperature(panel, stateOn) },
            disconnect = { value -> heatingPanelViewModel.disconnect(panel, value) },
            refresh = { navController.navigateUp() },
            deleteDevice = navController::navigateUp,
            share = { navController.navigate(Routes.Share.route) },
            globalModifier = globalModifier
        )
    }

    composable(
        route = Routes.AddToGroup.route,
        arguments = Routes.idNavArgument
    ) { backStackEntry ->
        val scope = rememberCoroutineScope()
        val viewModel = koinViewModel<AddToGroupViewModel>()
        val deviceId = backStackEntry.getIdArg()
        // Without an active building the screen renders nothing, since groups are looked up per
        // building.
        val building = mainViewModel.activeBuilding.collectAsState().value ?: return@composable
        val heatingPanel = remember(deviceId) { mainViewModel.findEntityById(deviceId) }
            .collectAsState().value as? HeatingPanel ?: return@composable
        // Keyed on building.id so switching the active building re-queries its groups.
        val groups = remember(building.id) { mainViewModel.findBuildingGroups(building.id) }
            .collectAsState().value
        val newGroupName = remember { mutableStateOf("") }.value
        // Group changes run in the composition scope, so they are cancelled if this entry leaves
        // composition before they finish.
        AddToGroupScreen(
            groups = groups,
            selectedGroupId = heatingPanel.groupId,
            navigateUp = { navController.navigateUp() },
            groupName = newGroupName,
            addToGroup = { groupId -> scope.launch { viewModel.addToGroup(deviceId, groupId) } },
            createGroup = { name -> scope.launch { viewModel.createGroup(building.id, name) } },
            removeFromGroup = { scope.launch { viewModel.removeFromGroup(deviceId) } },
            globalModifier = globalModifier
        )
    }

    composable(route = Routes.HeatingPanelGroupList.route, arguments = Routes.idNavArgument) {
        val viewModel = koinViewModel<AddToGroupViewModel>()
        val scope = rememberCoroutineScope()
        val building = mainViewModel.activeBuilding.collectAsState().value ?: return@composable
        val groups = remember(building.id) { mainViewModel.findBuildingGroups(building.id) }
            .collectAsState().value
        val newGroupName = remember { mutableStateOf("") }.value
        GroupListScreen(
            groups = groups,
            navigateUp = { navController.navigateUp() },
            groupName = newGroupName,
            openGroup = navController::navigateToAddToGroup,
            createGroup = { name -> scope.launch { viewModel.createGroup(building.id, name) } },
            globalModifier = globalModifier
        )
    }


    composable(route = Routes.HeatingPanelBlePin.route, arguments = Routes.serialNavArgument) { backStackEntry ->
        val serialNo = backStackEntry.getSerialArg()
        // The serial is passed as a Koin parameter, so each serial yields its own
        // DevicePinViewModel for this entry.
        val viewModel = koinViewModel<DevicePinViewModel> { parametersOf(serialNo) }
        // Remembered so the same lambda instance goes to setBleCallBackFlow, bleConnect and
        // navigateUp; the BLE link is dropped before leaving the screen.
        val disconnectAndNavigateUp = remember<() -> Unit> {
            {
                viewModel.disconnect()
                navController.navigateUp()
            }
        }

        // Keyed on Unit, the callback is registered once when this entry enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) { viewModel.setBleCallBackFlow(disconnectAndNavigateUp) }

        DevicePinScreen(
            serialNumber = serialNo,
            pinMaxSize = 6,
            state = viewModel.loading,
            bleConnect = { pin -> viewModel.bleConnect(pin, disconnectAndNavigateUp) },
            navigateUp = remember { { disconnectAndNavigateUp() } },
            globalModifier = globalModifier,
        )
    }
}

/**
 * Builds the AddToGroup route with the id substituted into its argument slot.
 */
fun NavController.navigateToAddToGroup(deviceId: Long) {
    navigate(routeToId(Routes.AddToGroup, deviceId))
}

fun NavController.navigateToGroupList(buildingId: Long) {
    navigate(routeToId(Routes.HeatingPanelGroupList, buildingId))
}

/**
 * Serial numbers travel as a route argument, read back with getSerialArg.
 */
fun NavController.navigateToHeatingPanelBlePin(serial: String) {
    navigate(routeToSerial(Routes.HeatingPanelBlePin, serial))
}
