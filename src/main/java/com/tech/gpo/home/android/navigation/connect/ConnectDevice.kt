/*
 * Builds the nested navigation graph for adding a device, along with NavController helpers that
 * move between its destinations. Each destination reads its typed arguments from its back stack
 * entry, gets its view model from Koin (keyed by the serial on Pin, WifiList, WifiPassword and
 * ConnectionSuccess), and hands its screen callbacks built from the NavController and that view
 * model. The flow enters at Search. From Pin onward the serial travels in the route, and later
 * steps add the ssid, the password and its flags, the reassignment flag or a connection result.
 * The helper functions below build each route string and pass navigation options wherever the back
 * stack must be trimmed.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.compose.foundation.layout.Column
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
import com.tech.gpo.home.android.presentation.screens.device.InstructionText1
import com.tech.gpo.home.android.presentation.screens.device.InstructionText2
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
 * Registers the subgraph on the receiver builder. Only the registration destination uses
 * mainViewModel. globalModifier reaches every screen except ConnectStatus, RegistrationStatus and
 * ConnectionError.
 */
fun NavGraphBuilder.addConnectionDeviceGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier,
) {
    // Because Search is the start destination, navigating to SubGraph.route, as navigateToConnect
    // does, always lands on Search first.
    navigation(
        route = ConnectDevice.SubGraph.route,
        startDestination = ConnectDevice.Search.route,
    ) {
        composable(ConnectDevice.Search.route) {
            // No parameters are passed here, unlike the later steps, because Search has no route
            // arguments.
            val deviceSearchViewModel = koinViewModel<DeviceSearchViewModel>()
            // With a Unit key the initializer runs when the entry enters composition, not on each
            // recomposition. It runs again if the user leaves Search and comes back, because the
            // destination then recomposes from scratch.
            LaunchedEffect(Unit) {
                DeviceSearchInitializer(deviceSearchViewModel)()
            }

            // Skip and the smart-config link lead to the same destination, as do the Bluetooth
            // help link and the guide link.
            AddDeviceSearchScreen(
                devices = deviceSearchViewModel.devices,
                onClickDevice = SelectDeviceForPinAction(navController),
                onClickBuzzer = BuzzerSignalAction(deviceSearchViewModel),
                onClickCanNotConnectToBluetooth = NavigateToGuidePageAction(navController),
                onClickSkip = NavigateToSmartConfigAction(navController),
                onClickGoToGuide = NavigateToGuidePageAction(navController),
                onStartScan = StartScanFunction(deviceSearchViewModel),
                onStopScan = StopScanFunction(deviceSearchViewModel),
                onClickSmartConfig = NavigateToSmartConfigAction(navController),
                onClickBack = NavigateUpAction(navController),
                modifier = globalModifier
            )
        }

        // The connection guide shows the instruction texts; system back leaves it.
        composable(ConnectDevice.Guide.route) {
            Column(globalModifier) {
                InstructionText1()
                InstructionText2()
            }
        }

        // Declaring serialNavArgument lets serialArg be read from the entry's arguments.
        composable(
            route = ConnectDevice.Pin.route,
            arguments = serialNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            // remember(serial) builds the Koin parameters once per serial value, so recompositions
            // do not rebuild them.
            val devicePinViewModel = koinViewModel<DevicePinViewModel>(
                parameters = remember(serial) { serialParameters(serial) }
            )
            // The device shows its access key on entry; a failed connection leaves the screen.
            LaunchedEffect(Unit) {
                PinConnectAndNavigateUpAction(devicePinViewModel, navController)()
            }

            // pinLength comes from a constant on the view model, so the screen and the view model
            // use the same length.
            DevicePinScreen(
                serial = serial,
                pinLength = DevicePinViewModel.PIN_LENGTH,
                loading = devicePinViewModel.loading,
                // The network list opens only once the PIN is accepted.
                onCodeEntered = { pin -> PinAuthenticateAction(devicePinViewModel, navController, serial)(pin) },
                onClickBack = PinNavigateUpAction(navController),
                modifier = globalModifier
            )
        }

        composable(
            route = ConnectDevice.WifiList.route,
            arguments = serialNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            // Same keying as the Pin screen: the parameters are rebuilt only when the serial
            // changes.
            val wifiSearchViewModel = koinViewModel<DeviceWifiSearchViewModel>(
                parameters = remember(serial) { wifiSearchParameters(serial) }
            )

            // The coroutine of this effect is cancelled when the destination leaves composition,
            // and it starts again if the user returns.
            LaunchedEffect(Unit) {
                initializeWifiSearch(wifiSearchViewModel, navController)
            }

            // The network list and the claim-ownership capability flag are both read from the same
            // view model, which was created for this serial.
            DeviceSearchWifiScreen(
                networks = wifiSearchViewModel.networks,
                boardSupportsClaimOwnershipV2 = wifiSearchViewModel.boardSupportsClaimOwnershipV2,
                onClickNetwork = wifiNetworkSelected(wifiSearchViewModel, navController, serial),
                onClickSkipWifiConnection = openConnectionSettings(navController, serial),
                onClickCanNotConnectToWifi = emptyAction,
                onClickBack = wifiSearchNavigateUp(navController),
                modifier = globalModifier
            )
        }

        composable(
            route = ConnectDevice.WifiPassword.route,
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            val ssid = backStackEntry.ssidArg
            // The key covers both serial and ssid, so choosing another network yields fresh
            // parameters.
            val wifiInputPasswordViewModel =
                koinViewModel<WifiInputPasswordViewModel>(
                    parameters = remember(serial, ssid) { wifiPasswordParameters(serial, ssid) }
                )

            // Each value and its setter come from the same view model, so what the screen shows
            // and what it writes stay in one place.
            WifiPasswordInputScreen(
                password = wifiInputPasswordViewModel.password,
                setPassword = passwordSetter(wifiPasswordProperty(wifiInputPasswordViewModel)),
                savePassword = wifiInputPasswordViewModel.savePassword,
                setSavePassword = savePasswordSetter(savePasswordProperty(wifiInputPasswordViewModel)),
                onClickBack = wifiPasswordNavigateUp(navController),
                onClickToWifiConnectLoader = connectWithPassword(navController, serial, ssid, wifiInputPasswordViewModel),
                modifier = globalModifier
            )
        }

        // Every connection input is read from the route: serial, ssid, password and both password
        // flags, in the same form navigateToDeviceConnectStatus puts them in.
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

            // This view model gets no Koin parameters. The route values are passed to the connect
            // call in the effect below instead.
            val connectStatusViewModel = koinViewModel<WifiConnectionStatusViewModel>()

            // Runs once while this entry stays composed. The result of the connection picks the
            // next screen.
            LaunchedEffect(Unit) {
                connectWifiAndNavigate(connectStatusViewModel, serial, ssid, password, savePassword, useSavedPassword, navController)
            }

            // Only a back callback is given, and no modifier. The screen shows progress while the
            // effect above decides where to go.
            ConnectionStatusLoaderScreen(
                onClickBack = connectionStatusNavigateUp(navController),
            )
        }

        composable(
            route = ConnectDevice.Settings.route,
            arguments = serialNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg

            // The choice is local UI state that starts at false. remember without a key keeps it
            // across recompositions of this entry, but not after the entry is rebuilt.
            val cannotBeReassigned = remember { mutableStateOf(false) }

            DeviceConnectionSettingsScreen(
                cannotBeReassigned = cannotBeReassigned.value,
                setCannotBeReassigned = cannotBeReassignedSetter(cannotBeReassigned),
                onClickContinue = registrationStatusNavigation(navController, serial, cannotBeReassigned),
                modifier = globalModifier
            )
        }

        composable(
            route = ConnectDevice.RegistrationStatus.route,
            arguments = serialNavArgument + canBeReassignedNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg
            // Read from the route that navigateToDeviceRegistrationStatus builds from the serial
            // and the flag.
            val canBeReassigned = backStackEntry.canBeReassignedArg

            val registrationViewModel = koinViewModel<RegistrationStatusViewModel>()
            // collectAsState turns both flows into Compose state, so the screen recomposes on each
            // new emission of either one.
            val serverRegistrationState by registrationViewModel.serverRegistrationState.collectAsState()
            val claimOwnershipState by registrationViewModel.claimOwnershipState.collectAsState()

            // Started once per composition of this entry, for the recipient chosen before the flow.
            LaunchedEffect(Unit) {
                registerBoardAndNavigate(registrationViewModel, serial, mainViewModel, canBeReassigned, navController)
            }

            // Both click callbacks are built from navController on each composition and passed as
            // plain values. Back clears to home instead of popping.
            RegistrationStatusScreen(
                serverRegistrationState = serverRegistrationState,
                claimOwnershipState = claimOwnershipState,
                serial = serial,
                onClickNewDevice = navController.navigateUpAndConnectFromRegistration(),
                onClickBack = navController.clearAndNavigateToHomeAfterRegistration()
            )
        }

        composable(
            route = ConnectDevice.ConnectionSuccess.route,
            arguments = serialNavArgument
        ) { backStackEntry ->
            val serial = backStackEntry.serialArg

            // Parameters are built once per serial, as on the Pin screen.
            val registrationSuccessViewModel = koinViewModel<RegistrationSuccessViewModel>(
                parameters = remember(serial) { SerialParametersProvider(serial) }
            )
            // The editable name starts as the serial and is kept locally so the field updates at
            // once; each saved name is also passed to the view model.
            val (deviceName, setDeviceName) = remember { mutableStateOf(serial) }
            // The device may be null until the view model provides it. The group check below
            // treats null the same as a device without a group.
            val linkedDevice by registrationSuccessViewModel.thing.collectAsState()

            InitializeRegistrationViewModel(registrationSuccessViewModel)

            // Three exits: home with the stack cleared, a new connection flow, or a plain
            // navigate-up to the group screen beneath.
            RegistrationSuccessScreen(
                name = deviceName,
                onClickSaveNewName = saveThingNameAndNotify(registrationSuccessViewModel, setDeviceName),
                // The screen below this one is the group (or its settings) the flow started from.
                addedFromGroup = linkedDevice?.groupId != null,
                onClickBack = navController.clearAndNavigateToHomeAction(),
                onClickNewDevice = navController.navigateUpAndNavigateToConnect(),
                onClickNavigateToGroup = navController.navigateUpReference(),
                modifier = globalModifier
            )
        }

        composable(
            route = ConnectDevice.ConnectionError.route,
            arguments = connectionResultNavArgument
        ) { backStackEntry ->
            val connectionResult = backStackEntry.connectionResultArg

            // Shows which failure occurred; back pops to the screen below it.
            WifiConnectionErrorScreen(
                connectionResult = connectionResult,
                onBack = navController.navigateUpAction(),
            )
        }

        composable(
            route = ConnectDevice.SmartConfig.route,
        ) {
            // Smart config has no route arguments, so its view model takes no parameters.
            val smartConfigViewModel = koinViewModel<SmartConfigViewModel>()

            // Runs once per composition of the entry, like the initializer on Search.
            LaunchedEffect(Unit) {
                SmartConfigInitializer(smartConfigViewModel)()
            }

            // Connect and cancel both act on the view model, and connectionInProgress lets the
            // screen show which of them applies.
            SmartConfigScreen(
                password = smartConfigViewModel.password,
                setPassword = SetPasswordFunction(smartConfigViewModel),
                connectionInProgress = smartConfigViewModel.connectionInProgress,
                onClickBack = SmartConfigNavigateUpAction(navController),
                onClickConnect = ConnectFunction(smartConfigViewModel),
                onClickCancel = CancelFunction(smartConfigViewModel),
                modifier = globalModifier
            )
        }
    }
}

/**
 * Builds the ConnectStatus route from all five values and pushes it without options, so the screen
 * that called it stays beneath. The wrong-password error path depends on this.
 */
internal fun NavController.navigateToDeviceConnectStatus(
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

/**
 * Only the serial is carried. The reassignment choice is made on the Settings screen itself.
 */
internal fun NavController.navigateToConnectionSettings(serial: String) {
    // Everything above Search is dropped, so back from Settings returns to Search.
    navigate(ConnectDevice.Settings.routeToSerial(serial), connectionSettingsOptions)
}

/**
 * The flag is encoded in the route so RegistrationStatus can read it back as canBeReassignedArg.
 */
internal fun NavController.navigateToDeviceRegistrationStatus(serial: String, canBeReassigned: Boolean) {
    // Drops Search and every entry above it, so registration cannot be stepped back into.
    navigate(
        ConnectDevice.RegistrationStatus.routeToSerialAndCanBeReassigned(serial, canBeReassigned),
        deviceRegistrationStatusOptions,
    )
}

/**
 * A plain push, so back from Pin returns to whichever screen opened it.
 */
internal fun NavController.navigateToDevicePin(serial: String) {
    navigate(ConnectDevice.Pin.routeToSerial(serial))
}

/**
 * Unlike the Pin push, this one passes wifiListOptions, so the stack below the network list is
 * shaped by those options rather than left as is.
 */
internal fun NavController.navigateToWifiList(serial: String) {
    navigate(ConnectDevice.WifiList.routeToSerial(serial), wifiListOptions)
}

/**
 * The plain entry to password input: the screen is pushed above the caller.
 */
internal fun NavController.navigateToWifiPasswordInput(serial: String, ssid: String) {
    navigate(ConnectDevice.WifiPassword.routeToSerialAndSsid(serial, ssid))
}

/**
 * Same route as navigateToWifiPasswordInput, but with its own options. It is used when connecting
 * with a saved password has failed.
 */
internal fun NavController.navigateToWifiPasswordInputAfterSavedPasswordFailure(serial: String, ssid: String) {
    navigate(ConnectDevice.WifiPassword.routeToSerialAndSsid(serial, ssid), wifiPasswordInputAfterSavedPasswordFailureOptions)
}

/**
 * Public, unlike the other helpers, so code outside this package can start the flow. The subgraph
 * route enters at Search.
 */
fun NavController.navigateToConnect() {
    navigate(ConnectDevice.SubGraph.route)
}

internal fun NavController.navigateToConnectionSuccess(serial: String) {
    // The registration status screen is replaced, so back from success returns to the screen the
    // flow started from.
    navigate(ConnectDevice.ConnectionSuccess.routeToSerial(serial), connectionSuccessOptions)
}

internal fun NavController.navigateToConnectionErrorWhenWrongPassword() {
    // Stack Search, WifiList, WifiPassword, ConnectStatus becomes Search, WifiList, WifiPassword,
    // ConnectionError, so back from the error returns to the password input.
    navigate(
        ConnectDevice.ConnectionError.routeToConnectionResult(WifiConnectionResult.WRONG_PASSWORD),
        connectionErrorWhenWrongPasswordOptions,
    )
}

/**
 * Same destination as the wrong-password case, but the result is FAILED and it uses its own
 * navigation options.
 */
internal fun NavController.navigateToConnectionErrorWhenFailed() {
    navigate(ConnectDevice.ConnectionError.routeToConnectionResult(WifiConnectionResult.FAILED), connectionErrorWhenFailedOptions)
}

/**
 * A plain push with no arguments, so back returns to Search or whichever screen opened it.
 */
internal fun NavController.navigateToSmartConfig() {
    navigate(ConnectDevice.SmartConfig.route)
}

/**
 * A plain push to the guide, which has no callbacks of its own and is left with system back.
 */
internal fun NavController.navigateToGuidePage() {
    navigate(ConnectDevice.Guide.route)
}
