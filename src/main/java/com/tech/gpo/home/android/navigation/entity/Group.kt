/*
 * Adds the heating panel group destination to a Compose navigation graph and connects it to shared
 * state in MainViewModel and to per-screen view models. On each composition the destination reads
 * the id argument, collects the matching entity, its modes and its member things as state, and
 * draws HeatingPanelGroupScreen only when the entity is a ThingGroup. Timer and group actions go
 * to the view models with a GroupRecipient built from the group id, and navigation actions go to
 * the NavController. Adding a device stores that recipient in mainViewModel before opening the
 * connect destination.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.idArg
import com.tech.gpo.home.android.navigation.connect.navigateToConnect
import com.tech.gpo.home.android.navigation.edit.thing.navigateToGroupSettings
import com.tech.gpo.home.android.navigation.main.navigateBackToHome
import com.tech.gpo.home.android.navigation.modes.navigateToModeCreate
import com.tech.gpo.home.android.navigation.modes.navigateToModeEdit
import com.tech.gpo.home.android.presentation.components.emptyAction
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group.HeatingPanelGroupScreen
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group.HeatingPanelGroupViewModel
import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.service.communication.command.GroupRecipient
import org.koin.androidx.compose.koinViewModel

/**
 * globalModifier defaults to an empty Modifier and is handed unchanged to the screen.
 */
fun NavGraphBuilder.addGroupsGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier,
) {
    // The route carries the id argument declared by Routes.idNavArgument, which idArg reads below.
    composable(
        route = Routes.HeatingPanelGroup.route,
        arguments = Routes.idNavArgument,
    ) { navBackStackEntry ->

        val groupViewModel = koinViewModel<HeatingPanelGroupViewModel>()
        // Inside a composable destination, koinViewModel resolves against the back stack entry, so
        // these view models live as long as this destination stays on the stack.
        val modeListViewModel = koinViewModel<ModeListViewModel>()

        val groupId = navBackStackEntry.idArg

        // Keying remember on groupId rebuilds the lookup only when the id changes; without the key
        // a new id would keep showing the old entity's flow.
        val entity = remember(groupId) { mainViewModel.findEntityById(groupId) }.collectAsState().value

        // A null or non-group entity ends the lambda early and draws nothing, and the later
        // lookups are skipped until the flow emits a ThingGroup.
        val group = (entity as? ThingGroup) ?: return@composable

        val modes = remember(groupId) { mainViewModel.findEntityModes(groupId) }.collectAsState().value
        // A null stateOn counts as off, so tapping the state button then asks to switch the group
        // on.
        val isActive = group.configuration.stateOn ?: false
        // Keyed on group.id, which matches groupId when the lookup found the right group.
        val groupDevices = remember(group.id) { mainViewModel.findGroupThings(group.id) }.collectAsState().value

        // Timer state is read from MainViewModel rather than from the group view model.
        val availableTimerActions = mainViewModel.availableTimerActions.collectAsState().value
        val timerManualModeTemperatureAction = mainViewModel.timerManualModeAction.collectAsState().value

        // onClickState captures isActive from this composition and sends its negation as the new
        // state.
        HeatingPanelGroupScreen(
            heatingPanelGroup = group,
            groupDevices = groupDevices,
            modes = modes,
            activeModeId = group.configuration.activeModeId,
            stateOn = isActive,
            isCompletedUser = groupViewModel.isCompletedUser(),
            availableTimerActions = availableTimerActions,
            timerManualModeAction = timerManualModeTemperatureAction,
            setTimerManualModeTemperature = { newValue ->
                mainViewModel.setTimerManualModeTemperature(newValue)
            },
            setTimerMaxSurfaceTemperature = { newValue ->
                mainViewModel.setTimerMaxSurfaceTemperature(newValue)
            },
            startTimer = { action, value ->
                mainViewModel.startTimer(action, value, GroupRecipient(group.id))
            },
            stopTimer = { mainViewModel.stopTimer(GroupRecipient(group.id)) },
            canEditMode = { modeListViewModel.canEditMode(it) },
            onClickDeleteMode = modeListViewModel::deleteMode,
            onClickEditMode = { navController.navigateToModeEdit(it) },
            onClickCreateMode = { navController.navigateToModeCreate() },
            onClickState = { groupViewModel.switchGroupState(group.id, !isActive) },
            // The modes list only reports real ids, so a null id changes nothing.
            setActiveMode = { modeId -> modeId?.let { groupViewModel.setGroupMode(group.id, it) } },
            onClickEdit = { navController.navigateToGroupSettings(groupId) },
            onChangeTargetTemperature = {
                groupViewModel.changeGroupManualModeTemperature(group.id, it)
            },
            onClickBack = { navController.navigateUp() },
            onClickHome = { navController.navigateBackToHome() },
            onClickProfile = {
                navController.navigate(Routes.Profile.route) {
                    // popUpTo keeps Home but removes every destination above it, so going back
                    // from Profile lands on Home.
                    popUpTo(Routes.Home.route)
                }
            },
            onClickDevice = navController::navigateToEntity,
            onClickNewDevice = {
                mainViewModel.recipient = GroupRecipient(group.id)
                navController.navigateToConnect()
            },
            onClickAlert = { emptyAction() },
            modifier = globalModifier,
        )
    }
}
