/*
 * Registers the Home destination in the navigation graph and provides helpers that navigate back
 * to it. The Home composable reads several state flows from the shared MainViewModel, and the
 * HomeScreen callbacks send user actions to HomeViewModel or to NavController routes.
 * MainViewModel is the state shared across destinations: it holds the active building, its modes
 * and info, and the recipient that the connect flow uses. On entry the screen may redirect to the
 * confirmation code step, and on first launch it requests Bluetooth permissions.
 */
package com.tech.gpo.home.android.navigation.main

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.authorization.navigateToConfirmationCode
import com.tech.gpo.home.android.navigation.authorization.navigateToRegistrationCompletion
import com.tech.gpo.home.android.navigation.buildings.navigateBuildingGroupManagement
import com.tech.gpo.home.android.navigation.buildings.navigateToBuildingSettings
import com.tech.gpo.home.android.navigation.buildings.navigateToBuildings
import com.tech.gpo.home.android.navigation.buildings.navigateToCreateBuildingInfo
import com.tech.gpo.home.android.navigation.clearAndNavigate
import com.tech.gpo.home.android.navigation.connect.navigateToConnect
import com.tech.gpo.home.android.navigation.edit.thing.truncateWithEllipsis
import com.tech.gpo.home.android.navigation.entity.CanEditModeFilter
import com.tech.gpo.home.android.navigation.entity.DeleteModeAction
import com.tech.gpo.home.android.navigation.entity.navigateToEntity
import com.tech.gpo.home.android.navigation.modes.navigateToModeCreate
import com.tech.gpo.home.android.navigation.modes.navigateToModeEdit
import com.tech.gpo.home.android.navigation.modes.navigateToModeList
import com.tech.gpo.home.android.navigation.profile.navigateToProfile
import com.tech.gpo.home.android.navigation.quick.monitoring.navigateToQuickMonitoring
import com.tech.gpo.home.android.presentation.components.emptyAction
import com.tech.gpo.home.android.presentation.screens.main.home.HomeScreen
import com.tech.gpo.home.android.presentation.screens.main.home.HomeViewModel
import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel
import com.tech.gpo.home.android.utils.rememberBluetoothPermissions
import com.tech.gpo.home.service.communication.command.BuildingRecipient
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Takes the MainViewModel from the caller instead of resolving it per destination, so Home reads
 * the same instance the other graphs use; globalModifier is passed straight to HomeScreen.
 */
fun NavGraphBuilder.addMainGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier
) {
    composable(route = Routes.Home.route) {
        val homeViewModel: HomeViewModel = koinViewModel()
        val modeListViewModel: ModeListViewModel = koinViewModel()
        val coroutineScope = rememberCoroutineScope()
        // Each collectAsState subscribes while Home is composed and triggers recomposition when
        // its flow emits, so the callbacks below always capture the latest building.
        val homeState by mainViewModel.homeScreenEntities.collectAsState()
        val buildingState by mainViewModel.activeBuilding.collectAsState()
        val modesState by mainViewModel.activeBuildingModes.collectAsState()
        val buildingInfoState by mainViewModel.activeBuildingInfo.collectAsState()
        // A missing building or configuration counts as off, so the toggle below then has nothing
        // to act on, because it is guarded by the same null building.
        val isActiveBuildingOn = buildingState?.configuration?.stateOn == true
        val availableTimerActions by mainViewModel.availableTimerActions.collectAsState()
        val timerManualModeAction by mainViewModel.timerManualModeAction.collectAsState()
        // Computed once per composition lifetime; also records that the notification was shown
        val remainingTokenDays = remember {
            // Only non-completed users within the allowed notification window get a day count;
            // otherwise HomeScreen receives null and shows no token reminder.
            if (!homeViewModel.isCompletedUser() && homeViewModel.canShowNotification()) {
                // The last-shown time is saved in a separate coroutine and not awaited, so the day
                // count is returned at once; because of remember this runs once per composition
                // lifetime, not on every recomposition.
                coroutineScope.launch { homeViewModel.updateNotificationLastShowTime() }
                homeViewModel.calculateTokenRemainingDays()
            } else null
        }
        // SideEffect runs after every successful composition, so the started-screen flag is set
        // again on each recomposition, not only the first.
        SideEffect(mainViewModel::setStartingScreenRendered)
        // Keyed on Unit, so the check runs each time Home enters composition, including a return
        // from another destination, and not on recomposition.
        LaunchedEffect(Unit) {
            if (mainViewModel.isWaitingForRegistrationConfirmation()) {
                navController.navigateToConfirmationCode()
            }
        }
        // Permissions are requested only while MainViewModel reports the first-launch state.
        if (mainViewModel.isFirstLaunchState) { rememberBluetoothPermissions() }

        // Every building-specific callback below goes through buildingState?.let, so with no
        // active building those taps do nothing.
        HomeScreen(
            homeName = buildingState?.name?.truncateWithEllipsis() ?: "",
            tokenRemainingDays = remainingTokenDays,
            entities = homeState,
            building = buildingState,
            onChangeTargetTemperature = { temperature ->
                buildingState?.let {
                    homeViewModel.changeBuildingManualModeTemperature(
                        buildingId = it.id,
                        newTemperature = temperature
                    )
                }
            },
            modes = modesState,
            activeModeId = buildingState?.configuration?.activeModeId,
            isCompleteUser = homeViewModel.isCompletedUser(),
            maxSurfaceTemperature = buildingState?.configuration?.maxSurfaceTemperature,
            stateOn = isActiveBuildingOn,
            activeBuildingInfo = buildingInfoState,
            onClickState = {
                buildingState?.let {
                    // Sends the opposite of the state read in this composition; for example, if
                    // stateOn was true, switchBuildingState gets false.
                    homeViewModel.switchBuildingState(it.id, !isActiveBuildingOn)
                }
            },
            setActiveMode = { modeId ->
                buildingState?.let {
                    homeViewModel.setBuildingMode(
                        buildingId = it.id,
                        modeId = modeId,
                    )
                }
            },
            onClickNewBuilding = navController::navigateToCreateBuildingInfo,
            onClickBuildingSettings = {
                buildingState?.let { navController.navigateToBuildingSettings(it.id) }
            },
            onClickAllBuilding = navController::navigateToBuildings,
            onClickEntity = navController::navigateToEntity,
            onClickAlert = { emptyAction() },
            onClickQuickMonitoring = navController::navigateToQuickMonitoring,
            onClickNewGroup = {
                buildingState?.let { navController.navigateBuildingGroupManagement(it.id) }
            },
            onClickNewDevice = {
                buildingState?.let {
                    // The recipient has to be stored on the shared MainViewModel before
                    // navigating, so the connect destination can tell which building the new
                    // device belongs to.
                    mainViewModel.recipient = BuildingRecipient(it.id)
                    navController.navigateToConnect()
                }
            },
            onClickCompleteRegistration = navController::navigateToRegistrationCompletion,
            onClickProfile = navController::navigateToProfile,
            canEditMode = CanEditModeFilter(modeListViewModel),
            onClickDeleteMode = DeleteModeAction(modeListViewModel),
            onClickEditMode = navController::navigateToModeEdit,
            onClickCreateMode = navController::navigateToModeCreate,
            onClickModeList = navController::navigateToModeList,
            modifier = globalModifier,
        )
    }
}

/**
 * Delegates to clearAndNavigate using the Home route, so Home becomes the destination that is
 * opened.
 */
fun NavController.clearAndNavigateToHome() = clearAndNavigate(Routes.Home.route)

fun NavController.navigateBackToHome() {
    // Passing false as the inclusive argument pops everything above Home but keeps Home itself; if
    // Home is not on the back stack, nothing is popped.
    popBackStack(Routes.Home.route, false)
}
