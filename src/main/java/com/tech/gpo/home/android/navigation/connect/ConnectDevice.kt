package com.tech.gpo.home.android.navigation.connect

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.Routes.Companion.canBeReassignedNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.connectionResultNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.passwordNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.savePasswordNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.serialNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.ssidNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.useSavedPasswordNavArgument
import com.tech.gpo.home.android.navigation.Routes.ConnectDevice
import com.tech.gpo.home.android.navigation.canBeReassignedArg
import com.tech.gpo.home.android.navigation.connectionResultArg
import com.tech.gpo.home.android.navigation.passwordArg
import com.tech.gpo.home.android.navigation.routeToSerial
import com.tech.gpo.home.android.navigation.routeToSerialAndCanBeReassigned
import com.tech.gpo.home.android.navigation.routeToSerialAndSsid
import com.tech.gpo.home.android.navigation.savePasswordArg
import com.tech.gpo.home.android.navigation.serialArg
import com.tech.gpo.home.android.navigation.ssidArg
import com.tech.gpo.home.android.navigation.useSavedPasswordArg
import com.tech.gpo.home.android.presentation.components.emptyAction
import com.tech.gpo.home.android.presentation.screens.device.add.connect.connection.status.ConnectionStatusLoaderScreen
import com.tech.gpo.home.android.presentation.screens.device.add.connect.connection.status.WifiConnectionStatusViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.error.WifiConnectionErrorScreen
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password.WifiInputPasswordViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password.WifiPasswordInputScreen
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search.DeviceSearchWifiScreen
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search.DeviceWifiSearchViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinScreen
import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.registation.RegistrationStatusScreen
import com.tech.gpo.home.android.presentation.screens.device.add.registation.RegistrationStatusViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess.RegistrationSuccessScreen
import com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess.RegistrationSuccessViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.search.AddDeviceSearchScreen
import com.tech.gpo.home.android.presentation.screens.device.add.search.DeviceSearchViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.settings.DeviceConnectionSettingsScreen
import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigScreen
import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigViewModel
import com.tech.gpo.home.service.WifiConnectionResult

/**
 * Registers every destination of the add-device flow under one nested graph. The caller supplies
 * the controller and shared view model.
 */
fun NavGraphBuilder.addConnectionDeviceGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier,
) {
    // Nested graph entered through its route and always starting at device search.
    navigation(
        route = ConnectDevice.SubGraph.route,
        startDestination = ConnectDevice.Search.route,
    ) {
        composable(ConnectDevice.Search.route) {
            val deviceSearchViewModel = koinViewModel<DeviceSearchViewModel>()
            // Runs on first composition of the entry, and again when the entry returns to
            // composition after screens above it are popped.
            LaunchedEffect(Unit) {
                deviceSearchViewModel.loadDevices()
            }

            val uiState = deviceSearchViewModel.devices

            AddDeviceSearchScreen(
                onDeviceList = uiState,
                navigateToDevicePin = { serial ->
                    navController.navigateToDevicePin(serial)
                },
                onDeviceLoad = { serial -> deviceSearchViewModel.onDeviceLoad(serial) },
                onKnownDeviceLoad = emptyAction,
                navigateToSmartConfig = navController::navigateToSmartConfig,
                onClose = navController::navigateUp,
                onDevicesRefresh = deviceSearchViewModel::refresh,
                onFocusedDeviceChange = deviceSearchViewModel::selectDevice,
                onGuideClick = navController::navigateToGuidePage,
                onBack = { navController.popBackStack() },
                modifier = globalModifier
            )
        }

        composable(
            route = ConnectDevice.Pin.route,
            arguments = serialNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            // The parameters lambda is remembered per serial, so recomposition reuses one lambda
            // and a new serial gives a new one.
            val devicePinViewModel = koinViewModel<DevicePinViewModel>(
                parameters = remember(serial) { { parametersOf(serial) } }
            )
            LaunchedEffect(Unit) {
                // Navigates with the serial the view model emits, not the route argument.
                // collectLatest drops an unfinished handler when a newer serial arrives.
                devicePinViewModel.connectionEvent.collectLatest { connectedSerial ->
                    navController.navigateToConnectionSuccess(connectedSerial)
                }
            }
            val uiState = devicePinViewModel.loading

            DevicePinScreen(
                serial = serial,
                pinLength = 6,
                isLoading = uiState,
                onSubmit = { pin ->
                    devicePinViewModel.findDevice(pin)
                    navController.navigateToWifiList(serial)
                },
                onBack = { navController.popBackStack() },
                modifier = globalModifier
            )
        }

        composable(
            route = ConnectDevice.WifiList.route,
            arguments = serialNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            val wifiSearchViewModel = koinViewModel<DeviceWifiSearchViewModel>(
                parameters = remember(serial) { { parametersOf(serial) } }
            )

            LaunchedEffect(Unit) {
                // Each registration event carries its own serial and reassignment flag. Those
                // values, not the route's serial, go to the status screen.
                wifiSearchViewModel.registrationEvent.collectLatest { event ->
                    navController.navigateToDeviceRegistrationStatus(
                        serial = event.serial,
                        canBeReassigned = event.canBeReassigned,
                    )
                }
            }
            val uiState = wifiSearchViewModel.networks

            DeviceSearchWifiScreen(
                onWifiList = uiState,
                boardSupportsClaimOwnership = wifiSearchViewModel.boardSupportsClaimOwnershipV2,
                onSelectSsid = { network ->
                    wifiSearchViewModel.selectNetwork(serial, network)
                    navController.navigateToWifiPasswordInput(serial, network.ssid)
                },
                onSettingsClick = {
                    navController.navigateToConnectionSettings(serial)
                },
                onRefresh = emptyAction,
                onBack = { navController.popBackStack() },
                modifier = globalModifier
            )
        }

        composable(
            route = ConnectDevice.WifiPassword.route,
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            val ssid = backStackEntry.ssidArg
            val wifiInputPasswordViewModel =
                koinViewModel<WifiInputPasswordViewModel>(
                    parameters = remember(serial, ssid) { { parametersOf(serial, ssid) } }
                )

            val password = wifiInputPasswordViewModel.password

            WifiPasswordInputScreen(
                password = password,
                onPasswordChange = wifiInputPasswordViewModel::password::set,
                savePassword = wifiInputPasswordViewModel.savePassword,
                onSavePasswordChange = wifiInputPasswordViewModel::savePassword::set,
                onBack = { navController.popBackStack() },
                onSubmit = {
                    wifiInputPasswordViewModel.submitPassword(
                        onEmptyPassword = {
                            navController.navigateToConnectionErrorWhenWrongPassword()
                        },
                        onSuccess = { targetPassword, savePassword ->
                            navController.navigateToDeviceConnectStatus(
                                serial = serial,
                                ssid = ssid,
                                password = targetPassword,
                                savePassword = savePassword,
                                useSavedPassword = false,
                            )
                        }
                    )
                },
                modifier = globalModifier
            )
        }

        composable(
            route = ConnectDevice.ConnectStatus.route,
            arguments = serialNavArgument + ssidNavArgument +
                    passwordNavArgument + savePasswordNavArgument + useSavedPasswordNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            val ssid = backStackEntry.ssidArg
            val password = backStackEntry.passwordArg
            val savePassword = backStackEntry.savePasswordArg
            val useSavedPassword = backStackEntry.useSavedPasswordArg

            val connectStatusViewModel = koinViewModel<WifiConnectionStatusViewModel>()

            // Runs once while this entry stays composed. The result of initWifi picks the next
            // screen, and the `else` branch sends every other result to the success screen.
            LaunchedEffect(Unit) {
                when (connectStatusViewModel.initWifi(serial, ssid, password, savePassword, useSavedPassword)) {
                    WifiConnectionResult.WRONG_PASSWORD -> {
                        // A rejected saved password sends the user back to type it in
                        if (useSavedPassword) {
                            // Not inclusive, so WifiList stays and everything above it is dropped.
                            // From Search, WifiList, WifiPassword, ConnectStatus the stack becomes
                            // Search, WifiList, WifiPassword.
                            navController.navigateToWifiPasswordInputAfterSavedPasswordFailure(serial, ssid)
                        } else {
                            navController.navigateToConnectionErrorWhenWrongPassword()
                        }
                    }

                    WifiConnectionResult.FAILED -> navController.navigateToConnectionErrorWhenFailed()
                    else -> navController.navigateToConnectionSuccess(serial)
                }
            }

            ConnectionStatusLoaderScreen(
                onBack = { navController.popBackStack() },
            )
        }

        composable(
            route = ConnectDevice.Settings.route,
            arguments = serialNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg

            // Plain `remember`, not `rememberSaveable`, so the choice starts as false each time
            // this entry is composed anew and does not survive recreation.
            var isRememberPassword by remember { mutableStateOf(false) }

            DeviceConnectionSettingsScreen(
                isRememberPassword = isRememberPassword,
                onRememberPasswordChange = remember {
                    { rememberPassword: Boolean ->
                        isRememberPassword = rememberPassword
                    }
                },
                onBack = {
                    handleDeviceConnectSettingsNavigation(
                        navController = navController,
                        serial = serial,
                        isRememberPassword = isRememberPassword,
                    )
                }
            )
        }

        composable(
            route = ConnectDevice.RegistrationStatus.route,
            arguments = serialNavArgument + canBeReassignedNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            val canBeReassigned = backStackEntry.canBeReassignedArg

            val registrationViewModel = koinViewModel<RegistrationStatusViewModel>()
            // Both states are collected so the screen redraws on each server and ownership step.
            val serverRegistrationState by registrationViewModel.serverRegistrationState.collectAsState()
            val claimOwnershipState by registrationViewModel.claimOwnershipState.collectAsState()

            // Started once per composition of this entry. Success moves on to the success screen,
            // clearing the stack down to Search.
            LaunchedEffect(Unit) {
                registrationViewModel.startRegistration(
                    serial = serial,
                    mainViewModel = mainViewModel,
                    canBeReassigned = canBeReassigned,
                    onSuccess = { navController.navigateToConnectionSuccess(serial) }
                )
            }

            RegistrationStatusScreen(
                serverRegistrationState = serverRegistrationState,
                claimOwnershipState = claimOwnershipState,
                serialNumber = serial,
                onBack = { navController.popBackStack() },
                onRetry = { navController.popBackStack() }
            )
        }

        composable(
            route = ConnectDevice.ConnectionSuccess.route,
            arguments = serialNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg

            val registrationSuccessViewModel = koinViewModel<RegistrationSuccessViewModel>(
                parameters = remember(serial) { { parametersOf(serial) } }
            )
            // The editable name starts as the serial and is kept locally so the field updates at
            // once; each change is also passed to the view model.
            val (deviceName, setDeviceName) = remember { mutableStateOf(serial) }
            val linkedDevice by registrationSuccessViewModel.thing.collectAsState()
            // This is a State only when the loaded device has a group id, and null otherwise. The
            // flag below tests only that a group id exists, not what the collected entity holds.
            val linkedDeviceGroup = linkedDevice?.groupId
                ?.let { groupId -> mainViewModel.findEntityById(groupId).collectAsState() }

            LaunchedEffect(Unit) {
                registrationSuccessViewModel.loadThing()
            }

            RegistrationSuccessScreen(
                deviceName = deviceName,
                onDeviceNameChange = { name ->
                    setDeviceName(name)
                    registrationSuccessViewModel.setDeviceName(
                        name
                    )
                },
                canNavigateToLinkedGroup = linkedDeviceGroup != null,
                onClose = navController::navigateUp,
                onOpenLinkedGroupAndSettings = {
                    navController.popBackStack()
                },
                onOpenSettings = {
                    navController.popBackStack()
                }
            )
        }

        composable(
            route = ConnectDevice.ConnectionError.route,
            arguments = connectionResultNavArgument
        ) { backStackEntry ->
            val connectionResult = backStackEntry.connectionResultArg

            // Shows which failure occurred; back pops to the network list below it.
            WifiConnectionErrorScreen(
                connectionResult = connectionResult,
                onBack = {
                    navController.popBackStack()
                },
            )
        }

        composable(
            route = ConnectDevice.SmartConfig.route,
        ) {
            val smartConfigViewModel = koinViewModel<SmartConfigViewModel>()

            LaunchedEffect(Unit) {
                // Loads any saved password once per composition so the field can start filled.
                smartConfigViewModel.loadSavedPassword()
            }

            SmartConfigScreen(
                password = smartConfigViewModel.password,
                onPasswordChange = { smartConfigViewModel.updatePassword(it) },
                isConnecting = smartConfigViewModel.connectionInProgress,
                onBack = { navController.popBackStack() },
                onNext = {
                    smartConfigViewModel.startConnection()
                },
                onRetry = {
                    smartConfigViewModel.startConnection()
                },
                modifier = globalModifier
            )
        }
    }
}

/**
 * Password, save flag and saved-password flag travel as route arguments to the status screen.
 */
private fun NavController.navigateToDeviceConnectStatus(
    serial: String,
    ssid: String,
    password: String,
    savePassword: Boolean,
    useSavedPassword: Boolean,
) {
    navigate(
        route = ConnectDevice.ConnectStatus.routeTo(
            serial = serial,
            ssid = ssid,
            password = password,
            savePassword = savePassword,
            useSavedPassword = useSavedPassword,
        ),
    )
}

private fun NavController.navigateToConnectionSettings(serial: String) {
    // Settings is pushed above the network list and reached only from there.
    navigate(ConnectDevice.Settings.routeToSerial(serial)) {
        // A second tap while Settings is on top does not push a duplicate entry.
        launchSingleTop = true
    }
}

private fun NavController.navigateToDeviceRegistrationStatus(serial: String, canBeReassigned: Boolean) {
    navigate(ConnectDevice.RegistrationStatus.routeToSerialAndCanBeReassigned(serial, canBeReassigned)) {
        // Drops every entry above Search. Both back and retry on the registration screen then land
        // on Search.
        popUpTo(ConnectDevice.Search.route)
    }
}

private fun NavController.navigateToDevicePin(serial: String) {
    navigate(ConnectDevice.Pin.routeToSerial(serial))
}

private fun NavController.navigateToWifiList(serial: String) {
    // Pin is removed from the stack, so back from the network list returns to Search rather than
    // the pin entry.
    navigate(ConnectDevice.WifiList.routeToSerial(serial)) {
        popUpTo(ConnectDevice.Search.route)
    }
}

private fun NavController.navigateToWifiPasswordInput(serial: String, ssid: String) {
    navigate(ConnectDevice.WifiPassword.routeToSerialAndSsid(serial, ssid))
}

/**
 * Used when a saved password is rejected, so the user types a new one for the same network.
 */
private fun NavController.navigateToWifiPasswordInputAfterSavedPasswordFailure(serial: String, ssid: String) {
    navigate(ConnectDevice.WifiPassword.routeToSerialAndSsid(serial, ssid)) {
        popUpTo(ConnectDevice.WifiList.route)
    }
}

/**
 * Opens the add-device flow at its start destination, Search.
 */
fun NavController.navigateToConnect() {
    navigate(ConnectDevice.SubGraph.route)
}

private fun NavController.navigateToConnectionSuccess(serial: String) {
    // Success always sits directly above Search, whichever flow reached it. Back, settings and
    // linked-group actions all pop to Search.
    navigate(ConnectDevice.ConnectionSuccess.routeToSerial(serial)) {
        popUpTo(ConnectDevice.Search.route)
    }
}

private fun NavController.navigateToConnectionErrorWhenWrongPassword() {
    // Stack Search, WifiList, WifiPassword, ConnectStatus becomes Search, WifiList,
    // ConnectionError, so back from the error returns to the network list.
    navigate(ConnectDevice.ConnectionError.routeToConnectionResult(WifiConnectionResult.WRONG_PASSWORD)) {
        popUpTo(ConnectDevice.WifiList.route)
    }
}

private fun NavController.navigateToConnectionErrorWhenFailed() {
    navigate(ConnectDevice.ConnectionError.routeToConnectionResult(WifiConnectionResult.FAILED)) {
        popUpTo(ConnectDevice.WifiList.route)
    }
}

private fun NavController.navigateToSmartConfig() {
    navigate(ConnectDevice.SmartConfig.route)
}

private fun NavController.navigateToGuidePage() {
    navigate(ConnectDevice.Guide.route)
}
