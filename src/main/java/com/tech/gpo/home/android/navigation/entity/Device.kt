/*
 * Registers the device screens of the navigation graph, plus helpers that build routes to some of
 * them. Each destination reads its id or serial from the back stack entry. It then looks up live
 * data through the shared MainViewModel as remembered flows. Each screen receives action objects
 * that capture the NavController, view models or coroutine scope they use. The add-to-group, group
 * list and BLE PIN routes are built by the extension functions at the end, which fill the same
 * argument the destination reads back.
 */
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
import com.tech.gpo.home.android.navigation.idArg
import com.tech.gpo.home.android.navigation.serialArg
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
 * globalModifier defaults to a bare Modifier and is passed unchanged to every screen here, while
 * navController and mainViewModel are captured by the lookups and actions of all four
 * destinations.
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
        val deviceId = backStackEntry.idArg
        // koinViewModel resolves against the current ViewModelStoreOwner, which inside a
        // composable destination is its back stack entry, so these view models last as long as
        // this entry stays on the back stack.
        val heatingPanelViewModel = koinViewModel<HeatingPanelViewModel>()
        val modeViewModel = koinViewModel<ModeListViewModel>()
        // Remembering the lookup keyed on deviceId keeps one flow across recompositions, so
        // collectAsState does not restart each time. If the entity is missing or is not a
        // HeatingPanel, the cast yields null and nothing is drawn.
        val panel = remember(deviceId) {
            mainViewModel.findEntityById(deviceId)
        }.collectAsState().value as? HeatingPanel ?: return@composable
        // Modes share the deviceId key, so they are looked up again only when the route points at
        // another device.
        val modes = remember(deviceId) { mainViewModel.findEntityModes(deviceId) }
            .collectAsState().value
        // The group flow is only available when the panel belongs to a group
        val group = remember(panel.groupId) { panel.groupId?.let { id -> mainViewModel.findEntityById(id) } }
            ?.collectAsState()?.value as? ThingGroup

        val groupName = group?.name
        // A configuration with no stateOn value is shown and toggled as off.
        val stateOn = panel.configuration.stateOn ?: false

        // Timer actions come from the shared MainViewModel and are not keyed to this panel.
        val timerActions = mainViewModel.availableTimerActions.collectAsState().value
        val manualModeAction = mainViewModel.timerManualModeAction.collectAsState().value

        // These action objects are built again on each recomposition from the current panel and
        // stateOn, so SwitchPanelStateAction, for example, receives the state that is on screen at
        // that moment.
        HeatingPanelScreen(
            heatingPanel = panel,
            modes = modes,
            activeModeId = panel.configuration.activeModeId,
            isCompletedUser = heatingPanelViewModel.isCompletedUser(),
            canEditMode = CanEditModeFilter(modeViewModel),
            onClickDeleteMode = DeleteModeAction(modeViewModel),
            onClickEditMode = NavigateToModeEditAction(navController),
            onClickCreateMode = NavigateToModeCreateAction(navController),
            setActiveMode = SetThingModeAction(heatingPanelViewModel, panel),
            groupName = groupName,
            onClickGroup = NavigateToAddToGroupAction(navController, panel),
            onClickEdit = NavigateToThingEditAction(navController, panel.id),
            navigateToBlePinScreen = NavigateToHeatingPanelBlePinAction(navController, panel),
            stateOn = stateOn,
            availableTimerActions = timerActions,
            timerManualModeAction = manualModeAction,
            setTimerManualModeTemperature = SetTimerManualModeTemperatureReference(mainViewModel),
            setTimerMaxSurfaceTemperature = SetTimerMaxSurfaceTemperatureReference(mainViewModel),
            startTimer = StartTimerAction(mainViewModel, panel),
            stopTimer = StopTimerAction(mainViewModel, panel),
            onClickState = SwitchPanelStateAction(heatingPanelViewModel, panel, stateOn),
            onChangeTargetTemperature = ChangeManualModeTemperatureAction(heatingPanelViewModel, panel),
            onClickBack = NavigateUpAction(navController),
            onClickHome = NavigateBackToHomeAction(navController),
            onClickProfile = NavigateToProfileAction(navController),
            modifier = globalModifier
        )
    }

    composable(
        route = Routes.AddToGroup.route,
        arguments = Routes.idNavArgument
    ) { backStackEntry ->
        val scope = rememberCoroutineScope()
        val viewModel = koinViewModel<AddToGroupViewModel>()
        val deviceId = backStackEntry.idArg
        // The active building is read first, because the group lookup needs its id. If there is no
        // active building, the destination draws nothing.
        val building = mainViewModel.activeBuilding.collectAsState().value ?: return@composable
        val heatingPanel = remember(deviceId) { mainViewModel.findEntityById(deviceId) }
            .collectAsState().value as? HeatingPanel ?: return@composable
        // Keyed on building.id, so a change of active building makes this destination look up that
        // building's groups.
        val groups = remember(building.id) { mainViewModel.findBuildingGroups(building.id) }
            .collectAsState().value
        val newGroupName = remember { mutableStateOf("") }.value
        // The panel's groupId is passed as the selection and is null when the panel is in no
        // group. Adding and removing take the device id from the route, while creating a group
        // takes the building id.
        AddToGroupScreen(
            groups = groups,
            selectedGroupId = heatingPanel.groupId,
            onClickBack = NavigateUpFromAddToGroupAction(navController),
            newGroupName = newGroupName,
            onAddToGroup = AssignDeviceToGroupAction(scope, viewModel, deviceId),
            onCreateNewGroup = CreateGroupFromDeviceAction(scope, viewModel, building.id),
            onRemoveFromGroup = UnassignDeviceAction(scope, viewModel, deviceId),
            modifier = globalModifier
        )
    }

    // The groups listed here come from the active building rather than from the route's id
    // argument.
    composable(route = Routes.HeatingPanelGroupList.route, arguments = Routes.idNavArgument) {
        val viewModel = koinViewModel<AddToGroupViewModel>()
        val scope = rememberCoroutineScope()
        val building = mainViewModel.activeBuilding.collectAsState().value ?: return@composable
        val groups = remember(building.id) { mainViewModel.findBuildingGroups(building.id) }
            .collectAsState().value
        val newGroupName = remember { mutableStateOf("") }.value
        // No device is involved here, so group creation gets only the building id, and tapping a
        // group goes through NavigateToEntityAction.
        GroupListScreen(
            groups = groups,
            onClickBack = NavigateUpAction(navController),
            newGroupName = newGroupName,
            onClickEntity = NavigateToEntityAction(navController),
            onCreateNewGroup = CreateGroupAction(scope, viewModel, building.id),
            modifier = globalModifier
        )
    }


    // This destination reads a serial rather than an id, so its route is built with routeToSerial.
    composable(route = Routes.HeatingPanelBlePin.route, arguments = Routes.serialNavArgument) { backStackEntry ->
        val serialNo = backStackEntry.serialArg
        // ViewModelParametersAction wraps serialNo as the parameter definition Koin uses when it
        // creates this view model.
        val viewModel = koinViewModel<DevicePinViewModel>(parameters = ViewModelParametersAction(serialNo))
        // Remembered so the same action instance is used for the connection, the PIN and
        // navigating up; the BLE link is dropped before leaving the screen.
        val disconnectAndNavigateUp = remember { DisconnectDeviceAndNavigateUpAction(viewModel, navController) }

        // Keyed on Unit, the device is connected and shows its access key once when this entry
        // enters composition, not on every recomposition.
        LaunchedEffect(Unit) { connectAndDisplayAccessKey(viewModel, disconnectAndNavigateUp) }

        // Entering a code and pressing back both use the remembered disconnectAndNavigateUp
        // instance, so the connect effect, PIN entry and back button share one action object.
        DevicePinScreen(
            serial = serialNo,
            pinLength = DevicePinViewModel.PIN_LENGTH,
            loading = viewModel.loading,
            onCodeEntered = { pin -> authenticateDevicePin(viewModel, disconnectAndNavigateUp, pin) },
            onClickBack = DisconnectAndNavigateUpAction(disconnectAndNavigateUp),
            modifier = globalModifier,
        )
    }
}

/**
 * deviceId fills the id argument that the AddToGroup destination reads back with idArg.
 */
fun NavController.navigateToAddToGroup(deviceId: Long) {
    navigate(Routes.AddToGroup.routeToId(deviceId))
}

/**
 * The building id fills the id argument of the group list route.
 */
fun NavController.navigateToGroupList(buildingId: Long) {
    navigate(Routes.HeatingPanelGroupList.routeToId(buildingId))
}

/**
 * Serial numbers travel as a route argument, read back with serialArg.
 */
fun NavController.navigateToHeatingPanelBlePin(serial: String) {
    // The serial fills the argument declared by serialNavArgument on the BLE PIN destination.
    navigate(Routes.HeatingPanelBlePin.routeToSerial(serial))
}
