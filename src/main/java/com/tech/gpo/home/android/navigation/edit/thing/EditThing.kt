/*
 * Registers the settings screens for heating panels and thing groups, together with the
 * access-sharing and about screens, on a Compose navigation graph. Every route reads an id from
 * its back stack entry, resolves it to an entity through MainViewModel with getCurrentEntity, and
 * draws nothing while the entity is missing or of the wrong type. Screen callbacks pass work to
 * Koin-provided view models and then move on with the NavController helpers at the end of the
 * file. Bluetooth actions first pass through checkPermissions, which either allows them or starts
 * the permission or enable-Bluetooth handling. A small string truncation helper closes the file.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package com.tech.gpo.home.android.navigation.edit.thing

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.idArg
import com.tech.gpo.home.android.navigation.routeToId
import com.tech.gpo.home.android.navigation.connect.navigateToConnect
import com.tech.gpo.home.android.navigation.buildings.navigateToBuildingSettings
import com.tech.gpo.home.android.navigation.edit.thing.reconnect.wifi.navigateToThingPin
import com.tech.gpo.home.android.navigation.edit.thing.reconnect.wifi.navigateToThingWifiList
import com.tech.gpo.home.android.navigation.entity.navigateToAddToGroup
import com.tech.gpo.home.android.navigation.entity.navigateToEntity
import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome
import com.tech.gpo.home.android.presentation.screens.device.settings.group.GroupSettingsScreen
import com.tech.gpo.home.android.presentation.screens.device.settings.group.SettingsGroupViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.share.access.ChooseAccessTypeScreen
import com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline.OfflineAccessScreen
import com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline.OfflineAccessViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.share.access.server.ServerAccessScreen
import com.tech.gpo.home.android.presentation.screens.device.settings.thing.DeviceSettingsScreen
import com.tech.gpo.home.android.presentation.screens.device.settings.thing.SettingsThingViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.thing.about.AboutThingScreen
import com.tech.gpo.home.android.utils.BluetoothPermissionState
import com.tech.gpo.home.android.utils.rememberBluetoothPermissions
import com.tech.gpo.home.android.utils.requestEnableBluetooth
import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.service.ProtectedCommandResult
import com.tech.gpo.home.service.communication.command.GroupRecipient
import com.tech.gpo.home.utils.getBluetoothPermissions

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.launch

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Every composable here shares the caller's MainViewModel, so entity lookups and the active
 * building come from one source.
 */
fun NavGraphBuilder.addDeviceEditGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier,
) {
    // The route carries an id argument, and the screen is drawn only once that id resolves to a
    // HeatingPanel.
    composable(
        route = Routes.SettingThingsOptions.route,
        arguments = Routes.idNavArgument,
    ) { entry ->
        val viewModel: SettingsThingViewModel = koinViewModel()
        val coroutineScope = rememberCoroutineScope()
        val activeBuilding by mainViewModel.activeBuilding.collectAsState()
        val context = LocalContext.current
        val currentEntity: Entity? = getCurrentEntity(entry, mainViewModel)
        // A null entity or one of another type draws nothing for now; when the entity flow later
        // emits a panel, recomposition draws the screen.
        val heatingPanel = currentEntity as? HeatingPanel ?: return@composable

        // Destructuring keeps only the state's value and drops its setter, so the name shown here
        // is reset only when a different heatingPanel instance arrives.
        val (thingName) = remember(heatingPanel) { mutableStateOf(heatingPanel.name) }
        val bluetoothPermissionState: BluetoothPermissionState =
            rememberBluetoothPermissions(autoRequest = false)
        val activityResultRegistryOwner = LocalActivityResultRegistryOwner.current
        // The registry is null when no owner is provided; the enable-Bluetooth step in
        // checkPermissions then does nothing.
        val activityResultRegistry = activityResultRegistryOwner?.activityResultRegistry
        val permissionsState = rememberMultiplePermissionsState(
            permissions = getBluetoothPermissions(),
        )
        // A panel without a groupId gives a null group, which yields an empty groupName and sends
        // onClickToGroup to the add-to-group screen instead of the group's entity screen.
        val group: Entity? = heatingPanel
            .groupId
            ?.let { mainViewModel.findEntityById(it).collectAsState().value }
        // The view model's current loading state is passed straight through to the screen on each
        // recomposition.
        val loadingProgress = viewModel.loadingState.value

        DeviceSettingsScreen(
            modifier = Modifier.fillMaxWidth(),
            name = thingName,
            buildingName = activeBuilding?.name.orEmpty(),
            groupName = group?.name.orEmpty(),
            loadingState = loadingProgress,
            onClickSaveNewName = { newThingName -> viewModel.saveNewName(heatingPanel.id, newThingName) },
            onClickDelete = {
                coroutineScope.launch {
                    // The home screen is cleared and opened only when deletion returns true; on
                    // false the user stays on this screen.
                    viewModel.deleteThing(heatingPanel.serial)
                        .takeIf { it }
                        ?.let { navController.clearAndNavigateToHome() }
                }
            },
            onClickAboutThing = { navController.navigateToAboutThing(heatingPanel.id) },
            onClickNavigateWifiList = {
                if (!checkPermissions(context, permissionsState, bluetoothPermissionState, activityResultRegistry)) {
                    // If the checks fail, the click only starts the permission or Bluetooth
                    // handling, and the user has to tap again once it completes.
                    return@DeviceSettingsScreen
                }
                coroutineScope.launch {
                    // Authorization is checked only after a successful BLE scan and connect; a
                    // failed connect leaves the click without effect.
                    if (viewModel.connectWithBLEScan(heatingPanel.serial)) {
                        // Any result other than the three handled below is ignored.
                        when (viewModel.checkAuthorization(heatingPanel.serial)) {
                            ProtectedCommandResult.SUCCESS -> {
                                // Пользователь авторизован — можно сразу показывать список Wi-Fi-сетей
                                navController.navigateToThingWifiList(heatingPanel.serial)
                            }

                            ProtectedCommandResult.UNAUTHORIZED -> {
                                // Не авторизован — переход на экран ввода PIN
                                navController.navigateToThingPin(heatingPanel.serial)
                            }

                            ProtectedCommandResult.FAILURE -> {
                                // Ошибка авторизации — закрыть BLE-сессию
                                viewModel.disconnect(heatingPanel.serial)
                            }

                            else -> {}
                        }
                    }
                }
            },
            onClickToGroup = { group?.let { navController.navigateToEntity(it) }
                ?: navController.navigateToAddToGroup(heatingPanel.id) },
            navigateToBuilding = { navController.navigateToBuildingSettings(heatingPanel.buildingId) },
            onClickBack = navController::navigateUp,
            onClickNavigateToChooseAccessType = { navController.navigateToChooseAccessType(heatingPanel.id) },
            onClickFindDevice = {
                if (!checkPermissions(context, permissionsState, bluetoothPermissionState, activityResultRegistry)) {
                    // This uses the same gate as the Wi-Fi action: a false result ends the click
                    // before any BLE work starts.
                    return@DeviceSettingsScreen
                }
                coroutineScope.launch {
                    viewModel.findDevice(heatingPanel.serial)
                }
            },
        )
    }

    // This mirrors the thing settings route, but it requires the entity to be a ThingGroup.
    composable(
        route = Routes.SettingGroupOptions.route,
        arguments = Routes.idNavArgument,
    ) { entry ->
        val viewModel: SettingsGroupViewModel = koinViewModel()
        val coroutineScope = rememberCoroutineScope()
        val activeBuilding by mainViewModel.activeBuilding.collectAsState()
        val currentEntity: Entity? = getCurrentEntity(entry, mainViewModel)
        val group: ThingGroup = currentEntity as? ThingGroup ?: return@composable
        // The remembered name is keyed on the entity, so a new entity emission with a changed name
        // resets it.
        val (groupName) = remember(currentEntity) { mutableStateOf(group.name) }

        GroupSettingsScreen(
            modifier = Modifier.fillMaxWidth(),
            name = groupName,
            buildingName = activeBuilding?.name.orEmpty(),
            navigateToBuilding = { navController.navigateToBuildingSettings(group.buildingId) },
            onClickNavigateToChooseAccessType = { navController.navigateToChooseAccessType(group.id) },
            onClickSaveNewName = { newGroupName -> viewModel.saveNewName(group.id, newGroupName) },
            onClickDelete = {
                coroutineScope.launch {
                    // As with thing deletion, navigation home happens only on a true result.
                    viewModel.deleteGroup(group.id)
                        .takeIf { it }
                        ?.let { navController.clearAndNavigateToHome() }
                }
            },
            onClickNewDevice = {
                mainViewModel.recipient = GroupRecipient(group.id)
                navController.navigateToConnect()
            },
            onClickBack = navController::navigateUp,
        )
    }

    // Things and groups both share access from their settings, so any entity type is accepted.
    composable(Routes.SettingsThing.SelectAccessType.route, arguments = Routes.idNavArgument) { entry ->
        val entity = getCurrentEntity(entry, mainViewModel) ?: return@composable
        // The resolved entity's id is forwarded to both sharing routes, so the next screen
        // resolves the same thing or group.
        ChooseAccessTypeScreen(
            globalModifier,
            onClickNavigateToOfflineShare = { navController.navigateToOfflineAccess(entity.id) },
            onClickNavigateToServerShare = { navController.navigateToServerAccess(entity.id) },
            onClickBack = navController::navigateUp,
        )
    }
    composable(Routes.OfflineAccess.route, arguments = Routes.idNavArgument) { entry ->
        val entity: Entity = getCurrentEntity(entry, mainViewModel) ?: return@composable
        // The PIN belongs to a thing; a group has none to show.
        val viewModel: OfflineAccessViewModel = koinViewModel { parametersOf((entity as? Thing)?.serial ?: "") }

        // The PIN shown comes from the view model built with the serial above, and the visibility
        // toggle goes back through changeIsShowCode.
        OfflineAccessScreen(
            globalModifier,
            entity.name,
            navController::navigateUp,
            viewModel::changeIsShowCode,
            viewModel.blePin,
        )
    }
    // The entity lookup only gates rendering; the server access screen itself receives no entity
    // data.
    composable(Routes.SettingsThing.ServerAccess.route, arguments = Routes.idNavArgument) { entry ->
        getCurrentEntity(entry, mainViewModel) ?: return@composable
        ServerAccessScreen(globalModifier, navController::navigateUp)
    }
    composable(
        route = Routes.AboutThing.route,
        arguments = Routes.idNavArgument,
    ) { entry ->
        val heatingPanel = getCurrentEntity(entry, mainViewModel) as? HeatingPanel ?: return@composable
        // The serial, firmware version and rated power all come from the resolved HeatingPanel;
        // the screen is not drawn for any other entity type.
        AboutThingScreen(
            navController::navigateUp,
            heatingPanel.serial,
            heatingPanel.firmwareVersion,
            heatingPanel.configuration.ratedPower,
            globalModifier,
        )
    }
}

// Returns true only when permissions are granted and Bluetooth is on; otherwise starts the matching handling.
internal fun checkPermissions(
    context: Context,
    permissions: MultiplePermissionsState,
    bluetoothPermissionState: BluetoothPermissionState,
    activityResultRegistry: ActivityResultRegistry?,
): Boolean {
    // The branches are checked in order, so a pending rationale wins even when Bluetooth is on.
    // For example, granted permissions with Bluetooth off reach the else branch, which asks to
    // enable it, and the function returns false.
    when {
        permissions.shouldShowRationale -> handleShowRationale(context)
        !bluetoothPermissionState.permissionsGranted -> handlePermissionsNotGranted(permissions)
        // This is the only path that returns true.
        bluetoothPermissionState.bluetoothEnabled -> return true
        else -> handleBluetoothNotEnabled(activityResultRegistry)
    }
    // Every branch except the Bluetooth-enabled one falls through to here.
    return false
}

/**
 * The rationale case does not request again; it only tells the user to grant the permissions in
 * the phone settings.
 */
private fun handleShowRationale(context: Context) {
    Toasty.error(
        context,
        "The functionality is not available, add permissions for the application in the phone settings.",
        Toast.LENGTH_LONG,
    ).show()
}

private fun handlePermissionsNotGranted(multiplePermissionsState: MultiplePermissionsState) {
    // This starts the system permission dialog for the Bluetooth permission set that was
    // remembered in the composable.
    multiplePermissionsState.launchMultiplePermissionRequest()
}

private fun handleBluetoothNotEnabled(activityResultRegistry: ActivityResultRegistry?) {
    // The safe call skips the request when no registry is available.
    activityResultRegistry?.requestEnableBluetooth()
}

@Composable
private fun getCurrentEntity(
    entry: NavBackStackEntry,
    mainViewModel: MainViewModel,
): Entity? {
    // The lookup is remembered per id, so recompositions reuse one StateFlow rather than starting
    // a new lookup each time.
    val idArg = entry.idArg
    return remember(idArg) {
        // Calling collectAsState with no initial value means findEntityById returns a StateFlow;
        // its current value, which may be null, is returned and updates trigger recomposition.
        mainViewModel.findEntityById(idArg)
    }.let { it.collectAsState().value }
}

fun NavController.navigateToThingEdit(id: Long) {
    // routeToId fills the id into the route pattern that the matching composable above declares.
    navigate(Routes.SettingThingsOptions.routeToId(id))
}

fun NavController.navigateToGroupSettings(id: Long) {
    navigate(Routes.SettingGroupOptions.routeToId(id))
}

fun NavController.navigateToAboutThing(id: Long) {
    // Passing id through the function reference is the same as calling routeToId(id) directly.
    navigate(id.let(Routes.AboutThing::routeToId))
}

private fun NavController.navigateToThingEditName() {
    navigate(Routes.SettingsThing.EditName.route)
}

/**
 * Things and groups both use this route, so the id may belong to either kind of entity.
 */
fun NavController.navigateToChooseAccessType(id: Long) {
    navigate(Routes.SettingsThing.SelectAccessType.routeToId(id))
}

internal fun NavController.navigateToOfflineAccess(id: Long) {
    // This builds the offline access route for the same id that the choose-access screen received.
    navigate(id.let(Routes.OfflineAccess::routeToId))
}

internal fun NavController.navigateToServerAccess(id: Long) {
    navigate(Routes.SettingsThing.ServerAccess.routeToId(id))
}

/**
 * Strings up to stringLength are returned unchanged, while longer ones are cut to ellipsisLength
 * characters followed by three dots. With the defaults, a 14-character string stays as it is, and
 * a 15-character one becomes 11 characters plus "...", 14 in total.
 */
fun String.truncateWithEllipsis(
    stringLength: Int = 14,
    ellipsisLength: Int = 11,
): String {
    // The inner return ends the function early for short strings, so the outer return only ever
    // receives the truncated branch.
    return if (this.length <= stringLength) return this
    else take(ellipsisLength) + "..."
}
