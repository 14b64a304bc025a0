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
import com.tech.gpo.home.android.navigation.getIdArg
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

fun NavGraphBuilder.addBuildingsGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier
) {
    // Nested graph for the building screens. Entering SubGraph.route always lands on BuildingList
    // first.
    navigation(
        startDestination = Routes.Buildings.BuildingList.route,
        route = Routes.Buildings.SubGraph.route
    ) {
        composable(route = Routes.Buildings.BuildingList.route) {

            val viewModel: BuildingListViewModel = koinViewModel()

            val coroutineScope = rememberCoroutineScope()

            // The list, the automatic-change flag and the active building come from separate
            // flows. Each one recomposes the screen when it emits.
            val buildings = viewModel.buildingList.collectAsState()
            val automaticChange = viewModel.automaticBuildingChange.collectAsState()
            val mainBuilding = mainViewModel.activeBuilding.collectAsState()

            BuildingListScreen(
                buildingList = buildings.value,
                activeBuildingId = mainBuilding.value?.id,
                selectBuildingClick = { buildingWithBuildingInfoModel ->
                    coroutineScope.launch {
                        // The id may be null if the clicked item is null; changeActiveBuilding
                        // receives it as is.
                        mainViewModel.changeActiveBuilding(buildingWithBuildingInfoModel?.id)
                    }
                },
                automaticChangeEnabled = automaticChange.value,
                automaticChangeClick = { isEnabled ->
                    coroutineScope.launch {
                        viewModel.updateBuildingAutomaticChange(isEnabled)
                    }
                },
                onAllowAccessEntrance = { navController.navigateToPermissionEntrance() },
                onAddNewBuilding = { navController.navigateToCreateBuildingInfo() },
                onNavigateUp = { navController.popBackStack() },
                onBuildingSettings = { navController.navigateToBuildingSettings(it.id) },
                onFrost = { navController.popBackStack() },
                modifier = globalModifier
            )
        }
        // Settings and the three screens below it take the building id as a route argument, read
        // back with getIdArg.
        composable(
            route = Routes.Buildings.BuildingSettings.route,
            arguments = Routes.idNavArgument
        ) { backStackEntry ->

            val settingsViewModel: BuildingSettingsViewModel = koinViewModel()

            val id = backStackEntry.getIdArg()

            // Keyed on id so getBuilding is called once per building, not on every recomposition.
            // A new flow each time would restart collection.
            val buildingStateFlow = remember(id) {
                settingsViewModel.getBuilding(id)
            }
            val building = buildingStateFlow.collectAsState()

            val coroutineScope = rememberCoroutineScope()

            // The settings screen pops itself when the flow holds null for this id. The pop runs
            // inside LaunchedEffect so navigation never happens during composition, and the Unit
            // key means it fires only once while the null branch stays composed.
            if (building.value == null) {
                LaunchedEffect(Unit) {
                    navController.popBackStack()
                }
            } else {

                // A State's value can't be smart-cast, so it is read again here. This branch is
                // only reached after the null check above.
                val buildingInfo = checkNotNull(building.value)

                // The edit fields are keyed on buildingInfo. When the flow emits a new building
                // object, they reset to the stored name and address.
                val buildingState =
                    remember(buildingInfo) { mutableStateOf(buildingInfo.building.name) }
                val buildingAddressState =
                    remember(buildingInfo) {
                        // A missing post address starts the field as an empty string, not null.
                        mutableStateOf(buildingInfo.building.address.postAddress ?: "")
                    }

                BuildingSettingsScreen(
                    building = buildingInfo,
                    buildingNameChange = buildingState.value,
                    buildingAddressChange = buildingAddressState.value,
                    onCalendar = { navController.popBackStack() },
                    onFrost = navController::popBackStack,
                    modifier = globalModifier,
                    settingsActionCallbacks = object : BuildingSettingsScreenCallbacks {
                        override fun deleteBuilding() {
                            coroutineScope.launch {
                                settingsViewModel.deleteBuilding(id)
                            }
                        }

                        override fun buildingClip() {
                            coroutineScope.launch {
                                // The toggle is computed from the buildingInfo captured at the
                                // last composition. It sends the opposite of the isClip value
                                // currently shown.
                                settingsViewModel.changeBuildingClip(id, !buildingInfo.isClip)
                            }
                        }

                        override fun changeBuildingAddress(originAddress: String, address: String) {
                            coroutineScope.launch {
                                settingsViewModel.changeBuildingAddress(
                                    buildingId = id,
                                    buildingDefaultAddress = originAddress,
                                    address = address
                                )
                            }
                        }

                        override fun changeBuildingName(name: String, nameExtend: String) {
                            coroutineScope.launch {
                                settingsViewModel.changeBuildingName(
                                    buildingId = id,
                                    name = name,
                                    nameExtend = nameExtend
                                )
                            }
                        }

                        override fun changeBuildingImage(imageId: Long) {
                            coroutineScope.launch {
                                settingsViewModel.changeBuildingImage(id, imageId)
                            }
                        }

                        override fun changeTimeZone() {
                            navController.navigateToChangeTimeZone(id)
                        }

                        override fun changeTempSurfacePanel() {
                            navController.navigateToChangeTempSurfacePanel(id)
                        }

                        override fun groupManagement() {
                            navController.navigateBuildingGroupManagement(id)
                        }
                    },
                    onNavigateUp = { navController.popBackStack() }
                )
            }
        }
        composable(
            route = Routes.Buildings.BuildingChangeTempSurfacePanel.route,
            arguments = Routes.idNavArgument
        ) { backStackEntry ->

            val id = backStackEntry.getIdArg()
            // The parameters lambda is remembered per id, so koinViewModel gets the same
            // definition across recompositions.
            val parameters = remember(id) { { parametersOf(id) } }
            val viewModel: ChangePanelSurfaceViewModel = koinViewModel(parameters = parameters)

            val building = mainViewModel.findBuildingById(id).collectAsState()

            // The fallback is 80f while the building is not yet found. A value not in
            // temperatureList, or one whose toInt truncation isn't there (80.5f becomes 80), makes
            // indexOf return -1.
            val currentDegrees =
                building.value?.building?.configuration?.maxSurfaceTemperature ?: 80f
            val temperatureList = ChangePanelSurfaceViewModel.temperatureRangeList

            // This runs once on entry with whatever currentDegrees was at first composition. If
            // the building loads later, the value passed here is still the fallback.
            LaunchedEffect(Unit) {
                viewModel.initialize(currentDegrees)
            }

            ChangePanelSurfaceScreen(
                modifier = globalModifier,
                temperatureRangeList = temperatureList,
                currentTemperature =  viewModel.panelSurfaceTemp,
                temperatureRangeIndex = temperatureList.indexOf(currentDegrees.toInt()),
                onTemperatureChanged = { viewModel.changePanelTemperature(it) },
                onFloor = viewModel::floor,
                onCeiling = viewModel::ceiling,
                onChangePanelSurface = { viewModel.changeBuildingSurfacePanelTemp() },
                onApply = { navController.popBackStack() },
                onCalendar = navController::popBackStack,
                onFrost = { navController.popBackStack() }
            )
        }
        composable(
            route = Routes.Buildings.BuildingChangeTimeZone.route,
            arguments = Routes.idNavArgument
        ) { backStackEntry ->

            val id = backStackEntry.getIdArg()
            // The parameters lambda is remembered per id, so the view model receives the same id
            // across recompositions.
            val parameters = remember(id) { { parametersOf(id) } }
            val viewModel: ChangeTimeZoneViewModel =
                koinViewModel(parameters = parameters)
            // This is null until the view model's building is available. The screen receives no
            // current time zone until then.
            val currentBuildingTimeZone =
                viewModel.building.collectAsState().value?.building?.configuration?.timeZone

            // This runs once on entry. If loading fails, the screen leaves by popping the back
            // stack.
            LaunchedEffect(Unit) {
                viewModel.initialize(
                    onFailure = { navController.popBackStack() }
                )
            }

            ChangeTimeZoneScreen(
                modifier = globalModifier,
                isTimeZoneLoading = !viewModel.timeZonesLoaded,
                currentTimeZone = currentBuildingTimeZone,
                timeZoneList = viewModel.timeZoneList,
                onTimeZoneChanged = { viewModel.changeBuildingTimeZone(it) },
                onCalendar = { navController.popBackStack() },
                onApply = { navController.popBackStack() },
                onFrost = { navController.popBackStack() }
            )
        }
        composable(route = Routes.Buildings.CreateBuildingInfo.route) {
            CreateHomeScreenInfo(
                createHome = { navController.navigateToCreateBuildingInputDetails() },
                onFrost = { navController.popBackStack() }
            )
        }
        composable(route = Routes.Buildings.CreateBuildingSuccess.route) {
            CreateBuildingSuccessScreen(
                onFrost = { navController.navigateToBuildings() }
            )
        }
        composable(
            route = Routes.Buildings.BuildingGroupManagement.route,
            arguments = Routes.idNavArgument
        ) { backStackEntry ->

            val viewModel: GroupManagementViewModel = koinViewModel()

            val coroutineScope = rememberCoroutineScope()

            val id = backStackEntry.getIdArg()

            // Keyed on id so the group flow is looked up once per building.
            val allBuildingGroups = remember(id) {
                mainViewModel.findBuildingGroups(id)
            }.collectAsState()

            // Holds the text typed as a new group's name; it is not used to filter the list.
            val searchValue = remember { mutableStateOf("") }
            // The initial selection is taken only at first composition. If the group list is empty
            // then, it stays null until the user picks a group, even after groups arrive.
            val selectedGroupId = remember { mutableStateOf(allBuildingGroups.value.firstOrNull()?.id) }

            GroupManagementScreen(
                buildingGroups = allBuildingGroups.value,
                groupNameValue = searchValue.value,
                onNavigateUp = { navController.popBackStack() },
                selectedGroupId = selectedGroupId.value,
                onSelectLampGroup = { lampId ->
                    selectedGroupId.value?.let { groupId ->
                        viewModel.addLampToGroup(groupId, lampId)
                    }
                },
                onChangeSelectedGroupId = { selectedGroupId.value = it },
                onSetLampGroupName = { searchValue.value = it },
                onAddGroupName = { name ->
                    coroutineScope.launch {
                        viewModel.createGroup(
                            buildingId = id,
                            name = name
                        )
                    }
                },
                onDelete = { groupId ->
                    coroutineScope.launch {
                        viewModel.deleteLampGroup(groupId)
                    }
                },
                modifier = globalModifier
            )
        }
        composable(route = Routes.Buildings.CreateBuildingInputDetails.route) {

            val viewModel: CreateHomeViewModel = koinViewModel()

            val coroutineScope = rememberCoroutineScope()

            val name = remember { mutableStateOf("") }
            val address = remember { mutableStateOf("") }

            CreateHomeInputDetailsScreen(
                nameValue = name.value,
                addressValue = address.value,
                loading = viewModel.loading,
                onNameChange = { name.value = it },
                onAddressChanged = { address.value = it },
                onNavigateUp = { navController.popBackStack() },
                onNavigateNext = {
                    coroutineScope.launch {
                        viewModel.createHome(
                            name = name.value,
                            address = address.value
                        ) { creationResult ->
                            creationResult.onSuccess {
                                // Only a successful result navigates. On failure the user stays on
                                // the input screen with the entered values.
                                navController.navigateToCreateBuildingSuccess()
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Opens the buildings subgraph at its start destination, the building list.
 */
fun NavController.navigateToBuildings() {
    navigate(Routes.Buildings.SubGraph.route)
}

/**
 * Builds the settings route for one building id; the same id is read back by getIdArg on arrival.
 */
fun NavController.navigateToBuildingSettings(id: Long) {
    navigate(Routes.Buildings.BuildingSettings.routeToId(id))
}

fun NavController.navigateToChangeTempSurfacePanel(id: Long) {
    navigate(Routes.Buildings.BuildingChangeTempSurfacePanel.routeToId(id))
}

fun NavController.navigateToChangeTimeZone(id: Long) {
    navigate(Routes.Buildings.BuildingChangeTimeZone.routeToId(id))
}

fun NavController.navigateBuildingGroupManagement(id: Long) {
    navigate(Routes.Buildings.BuildingGroupManagement.routeToId(id))
}

fun NavController.navigateToCreateBuildingInfo() {
    navigate(Routes.Buildings.CreateBuildingInfo.route)
}

fun NavController.navigateToCreateBuildingSuccess() {
    navigate(Routes.Buildings.CreateBuildingSuccess.route)
}

fun NavController.navigateToCreateBuildingInputDetails() {
    navigate(Routes.Buildings.CreateBuildingInputDetails.route)
}
