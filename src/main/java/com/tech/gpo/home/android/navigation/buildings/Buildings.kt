/*
 * Registers a nested navigation graph for buildings and adds NavController helpers that navigate
 * into it. The graph holds the building list, a settings screen with three sub-screens that carry
 * a building id in the route, a create-building flow, and a success screen. Each destination gets
 * its own view model from Koin, collects that view model's flows, or the shared mainViewModel's
 * flows, into Compose state, and passes the values and handler objects to a screen composable.
 * Routes carrying an id are built with routeToId by the helpers below and read back with idArg on
 * arrival.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.idArg
import com.tech.gpo.home.android.navigation.routeToId
import com.tech.gpo.home.android.presentation.screens.building.create.CreateHomeInputDetailsScreen
import com.tech.gpo.home.android.presentation.screens.building.create.CreateHomeScreenInfo
import com.tech.gpo.home.android.presentation.screens.building.create.CreateBuildingSuccessScreen
import com.tech.gpo.home.android.presentation.screens.building.create.CreateHomeViewModel
import com.tech.gpo.home.android.presentation.screens.building.list.BuildingListScreen
import com.tech.gpo.home.android.presentation.screens.building.list.BuildingListViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsScreen
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsScreenCallbacks
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.group.management.GroupManagementScreen
import com.tech.gpo.home.android.presentation.screens.building.settings.group.management.GroupManagementViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp.ChangePanelSurfaceScreen
import com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp.ChangePanelSurfaceViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.timeZone.ChangeTimeZoneScreen
import com.tech.gpo.home.android.presentation.screens.building.settings.timeZone.ChangeTimeZoneViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The mainViewModel argument is one instance shared by every destination in the graph. The view
 * models from koinViewModel are created per destination. The globalModifier argument is passed
 * unchanged to all eight screens.
 */
fun NavGraphBuilder.addBuildingsGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier
) {
    // Navigating to SubGraph.route opens BuildingList first, because it is the start destination.
    navigation(
        startDestination = Routes.Buildings.BuildingList.route,
        route = Routes.Buildings.SubGraph.route
    ) {
        composable(route = Routes.Buildings.BuildingList.route) {

            // Inside a navigation composable, koinViewModel takes its owner from the current back
            // stack entry. The view model therefore lives as long as this list entry stays on the
            // back stack.
            val viewModel: BuildingListViewModel = koinViewModel()

            // The scope is cancelled when this destination leaves composition, so work the
            // handlers launch in it stops then.
            val coroutineScope = rememberCoroutineScope()

            val buildings = viewModel.buildingList.collectAsState()
            val automaticChange = viewModel.automaticBuildingChange.collectAsState()
            // When activeBuilding holds null, selectedBuildingId becomes null through the safe
            // call below, and the list shows no selection.
            val mainBuilding = mainViewModel.activeBuilding.collectAsState()

            BuildingListScreen(
                buildings = buildings.value,
                selectedBuildingId = mainBuilding.value?.id,
                onSelectBuilding = BuildingSelectedHandler(coroutineScope, mainViewModel),
                automaticBuildingChange = automaticChange.value,
                setAutomaticBuildingChange = AutomaticBuildingChangeHandler(coroutineScope, viewModel),
                onClickBack = NavigateUpFromBuildings(navController),
                onClickHome = NavigateBackToHomeAction(navController),
                onClickProfile = NavigateToProfile(navController),
                onClickBuilding = NavigateToBuildingSettingsReference(navController),
                onClickAddBuilding = NavigateToCreateBuildingInfoReference(navController),
                modifier = globalModifier
            )
        }
        // Settings and the three screens below it take the building id as a route argument, read
        // back with idArg.
        composable(
            route = Routes.Buildings.BuildingSettings.route,
            arguments = Routes.idNavArgument
        ) { backStackEntry ->

            val settingsViewModel: BuildingSettingsViewModel = koinViewModel()

            val id = backStackEntry.idArg

            // Keyed on id, getBuilding runs once per building. Without remember, each
            // recomposition would call it again, and collectAsState would switch to the newly
            // returned flow.
            val buildingStateFlow = remember(id) {
                settingsViewModel.getBuilding(id)
            }
            // collectAsState is called without an initial value, so getBuilding must return a
            // StateFlow. The first composition then already shows its current value, which may be
            // null.
            val building = buildingStateFlow.collectAsState()

            val coroutineScope = rememberCoroutineScope()

            // The settings screen pops itself when the flow holds null for this id, while it is on
            // top: a delete from here has already opened the building list above it. The pop runs
            // inside LaunchedEffect so navigation never happens during composition, and the Unit
            // key means it fires only once while the null branch stays composed.
            if (building.value == null) {
                LaunchedEffect(Unit) {
                    if (navController.currentBackStackEntry == backStackEntry) navController.popBackStack()
                }
            } else {

                // building.value is a State property, so the null check above does not smart-cast
                // it. checkNotNull supplies the non-null type, and it cannot throw inside this
                // else branch.
                val buildingInfo = checkNotNull(building.value)

                // remember compares its key by equality. The name resets to the stored value
                // whenever the flow emits a building info that is not equal to the previous one.
                val buildingState =
                    remember(buildingInfo) { mutableStateOf(buildingInfo.building.name) }
                val buildingAddressState =
                    remember(buildingInfo) {
                        // A missing postAddress is shown as an empty string rather than null.
                        mutableStateOf(buildingInfo.building.address.postAddress ?: "")
                    }

                // contentCallback gets the id, the view model, the current info and this entry's
                // scope. It is rebuilt on each recomposition, so it always sees the latest
                // buildingInfo.
                BuildingSettingsScreen(
                    buildingInfo = buildingInfo,
                    buildingName = buildingState.value,
                    onClickProfile = NavigateToProfileHandler(navController),
                    address = buildingAddressState.value,
                    onClickBack = NavigateUpReference(navController),
                    onClickHome = NavigateBackToHomeFromDetailsReference(navController),
                    modifier = globalModifier,
                    contentCallback = BuildingSettingsCallbacks(navController, id, settingsViewModel, buildingInfo, coroutineScope),
                )
            }
        }
        composable(
            route = Routes.Buildings.BuildingChangeTempSurfacePanel.route,
            arguments = Routes.idNavArgument
        ) { backStackEntry ->

            val id = backStackEntry.idArg
            // The parameters provider is remembered per id, so koinViewModel gets the same
            // definition across recompositions.
            val parameters = remember(id) { BuildingParametersProvider(id) }
            // The parameters are handed to the view model's Koin definition, which is how it
            // learns which building to edit.
            val viewModel: ChangePanelSurfaceViewModel = koinViewModel(parameters = parameters)

            // Remembered per id for the same reason as getBuilding in settings. Without remember,
            // each recomposition would hand collectAsState a new flow.
            val building = remember(id) { mainViewModel.findBuildingById(id) }.collectAsState()

            // The fallback is 80f while the building is not yet found. A value not in
            // temperatureList, or one whose toInt truncation isn't there (80.5f becomes 80), makes
            // indexOf below return -1.
            val currentDegrees =
                building.value?.building?.configuration?.maxSurfaceTemperature ?: 80f
            // The temperatures come from a list on the view model's companion, so they are the
            // same for every building. The index passed to the screen is looked up in this list.
            val temperatureList = ChangePanelSurfaceViewModel.temperatureRangeList

            // The stored value is shown first, and again whenever the building's stored value
            // changes.
            LaunchedEffect(currentDegrees, block = setPanelSurfaceTemp(viewModel, currentDegrees))

            // currentTempIndex is the position of the stored value's whole degrees in the list.
            // For example, a stored 80f becomes 80, and the index is wherever 80 sits in
            // temperatureRangeList.
            ChangePanelSurfaceScreen(
                modifier = globalModifier,
                tempRangeList = temperatureList,
                currentTempIndex = temperatureList.indexOf(currentDegrees.toInt()),
                changeTemperature = OnPanelSurfaceTempChanged(viewModel),
                panelSurfaceTemp = viewModel.panelSurfaceTemp,
                increaseTemp = IncreaseTempAction(viewModel),
                decreaseTemp = DecreaseTempAction(viewModel),
                onClickProfile = NavigateToProfileFromPanel(navController),
                onClickSaveTemperature = UpdateTemperatureAction(viewModel),
                onClickBack = NavigateUpAction(navController),
                onClickHome = NavigateBackToHomeReference(navController),
            )
        }
        composable(
            route = Routes.Buildings.BuildingChangeTimeZone.route,
            arguments = Routes.idNavArgument
        ) { backStackEntry ->

            val id = backStackEntry.idArg
            // The parameters provider is remembered per id, so the view model receives the same id
            // across recompositions.
            val parameters = remember(id) { BuildingIdParameters(id) }
            val viewModel: ChangeTimeZoneViewModel =
                koinViewModel(parameters = parameters)
            // The value is null until the view model's building flow emits. It is also null when
            // the building, its configuration or its timeZone is null, and the screen then gets no
            // initial selection.
            val currentBuildingTimeZone =
                viewModel.building.collectAsState().value?.building?.configuration?.timeZone

            // This runs once on entry. If loading fails, the screen leaves by navigating up.
            LaunchedEffect(Unit) {
                // The effect's coroutine is tied to this destination and is cancelled if the user
                // leaves before loading ends.
                loadTimeZonesOrNavigateUp(viewModel, navController)
            }

            // isLoading is the negation of timeZonesLoaded. The screen shows loading until the
            // view model reports that the zones are loaded.
            ChangeTimeZoneScreen(
                modifier = globalModifier,
                isLoading = !viewModel.timeZonesLoaded,
                initialTimeZone = currentBuildingTimeZone,
                timeZoneList = viewModel.timeZoneList,
                onSaveTimeZone = OnTimeZoneSelected(viewModel),
                onClickProfile = NavigateToProfileAction(navController),
                onClickBack = NavigateUpAction(navController),
                onClickHome = NavigateBackToHomeAction(navController),
            )
        }
        // This information screen has no view model or state. It only wires back and forward
        // navigation.
        composable(route = Routes.Buildings.CreateBuildingInfo.route) {
            CreateHomeScreenInfo(
                onClickBack = NavigateUpFromCreateBuilding(navController),
                onClickCreateBuilding = NavigateToCreateBuildingInputDetailsAction(navController),
                modifier = globalModifier
            )
        }
        // The success screen takes no route argument. Its only action leads to the building list.
        composable(route = Routes.Buildings.CreateBuildingSuccess.route) {
            CreateBuildingSuccessScreen(
                onClickBuildingList = NavigateToBuildingsAction(navController),
                modifier = globalModifier
            )
        }
        composable(
            route = Routes.Buildings.BuildingGroupManagement.route,
            arguments = Routes.idNavArgument
        ) { backStackEntry ->

            val viewModel: GroupManagementViewModel = koinViewModel()

            val coroutineScope = rememberCoroutineScope()

            val id = backStackEntry.idArg

            // Remembered per id, so findBuildingGroups is called once per building, not on every
            // recomposition.
            val allBuildingGroups = remember(id) {
                mainViewModel.findBuildingGroups(id)
            }.collectAsState()

            val searchValue = remember { mutableStateOf("") }
            // The initial selection is taken from the groups present at first composition. Because
            // remember has no key, later group emissions do not change it. If the list is empty at
            // that moment, the selection stays null until setSelectedGroupId is called.
            val selectedGroupId = remember { mutableStateOf(allBuildingGroups.value.firstOrNull()?.id) }

            GroupManagementScreen(
                groups = allBuildingGroups.value,
                newGroupName = searchValue.value,
                onClickBack = NavigateUpFromGroupManagement(navController),
                selectedGroupId = selectedGroupId.value,
                onClickSaveNewName = SaveGroupNameAction(selectedGroupId.value, viewModel),
                setSelectedGroupId = { selectedGroupId.value = it },
                setNewGroupName = { searchValue.value = it },
                onClickDelete = DeleteGroupAction(coroutineScope, viewModel),
                onCreateNewGroup = CreateGroupAction(coroutineScope, viewModel, id),
                modifier = globalModifier
            )
        }
        composable(route = Routes.Buildings.CreateBuildingInputDetails.route) {

            val viewModel: CreateHomeViewModel = koinViewModel()

            val coroutineScope = rememberCoroutineScope()

            // The two text states have no key, so the typed text survives recomposition while this
            // destination stays composed.
            val name = remember { mutableStateOf("") }
            val address = remember { mutableStateOf("") }

            // onClickCreateHome captures name.value and address.value during this composition.
            // Each keystroke updates the state and recomposes, so the action always holds the
            // current text.
            CreateHomeInputDetailsScreen(
                buildingName = name.value,
                address = address.value,
                onChangeAddress = { address.value = it },
                loading = viewModel.loading,
                onChangeBuildingName = { name.value = it },
                onClickBack = NavigateUpAction(navController),
                // Only a successful creation navigates. On failure the user stays on the input
                // screen with the entered values.
                onClickCreateHome = CreateBuildingAction(coroutineScope, viewModel, name.value, address.value, navController),
                modifier = globalModifier
            )
        }
    }
}

fun NavController.navigateToBuildings() {
    // This targets the subgraph route, so the building list opens as the start destination.
    navigate(Routes.Buildings.SubGraph.route)
}

/**
 * Builds the settings route for one building id; the same id is read back by idArg on arrival.
 */
fun NavController.navigateToBuildingSettings(id: Long) {
    navigate(Routes.Buildings.BuildingSettings.routeToId(id))
}

fun NavController.navigateToChangeTempSurfacePanel(id: Long) {
    // The id embedded here is what the panel destination reads with idArg and wraps in
    // BuildingParametersProvider.
    navigate(Routes.Buildings.BuildingChangeTempSurfacePanel.routeToId(id))
}

fun NavController.navigateToChangeTimeZone(id: Long) {
    // On arrival, the id is wrapped in BuildingIdParameters and passed to the time zone view
    // model.
    navigate(Routes.Buildings.BuildingChangeTimeZone.routeToId(id))
}

fun NavController.navigateBuildingGroupManagement(id: Long) {
    // The group screen uses this id to look up the groups through mainViewModel and to create new
    // groups.
    navigate(Routes.Buildings.BuildingGroupManagement.routeToId(id))
}

fun NavController.navigateToCreateBuildingInfo() {
    // Like the success and input-details routes below, this one carries no argument.
    navigate(Routes.Buildings.CreateBuildingInfo.route)
}

fun NavController.navigateToCreateBuildingSuccess() {
    navigate(Routes.Buildings.CreateBuildingSuccess.route)
}

fun NavController.navigateToCreateBuildingInputDetails() {
    navigate(Routes.Buildings.CreateBuildingInputDetails.route)
}
