/*
 * Registers the navigation destinations that reconnect a thing to Wi-Fi, and supplies the
 * NavController helpers that move between them. Control runs from PIN entry to the network list,
 * then either to password input or, when a saved password exists, straight to the connection
 * status screen. Success returns to the settings options screen, and failure opens an error
 * screen. Each destination reads the serial and other values from its back stack entry and hands
 * them to its own Koin view model or call. The helpers choose which screens are popped, and that
 * sets where Back leads from each step.
 */
package com.tech.gpo.home.android.navigation.edit.thing.reconnect.wifi

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tech.gpo.home.android.navigation.Routes.Companion.connectionResultNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.passwordNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.savePasswordNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.serialNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.ssidNavArgument
import com.tech.gpo.home.android.navigation.Routes.Companion.useSavedPasswordNavArgument
import com.tech.gpo.home.android.navigation.Routes.ReconnectWifi.ThingPin
import com.tech.gpo.home.android.navigation.Routes.ReconnectWifi.ThingWifiConnectStatus
import com.tech.gpo.home.android.navigation.Routes.ReconnectWifi.ThingWifiConnectionError
import com.tech.gpo.home.android.navigation.Routes.ReconnectWifi.ThingWifiList
import com.tech.gpo.home.android.navigation.Routes.ReconnectWifi.ThingWifiPassword
import com.tech.gpo.home.android.navigation.Routes.SettingThingsOptions
import com.tech.gpo.home.android.navigation.connectionResultArg
import com.tech.gpo.home.android.navigation.passwordArg
import com.tech.gpo.home.android.navigation.savePasswordArg
import com.tech.gpo.home.android.navigation.serialArg
import com.tech.gpo.home.android.navigation.ssidArg
import com.tech.gpo.home.android.navigation.useSavedPasswordArg
import com.tech.gpo.home.android.navigation.routeToSerial
import com.tech.gpo.home.android.navigation.routeToSerialAndSsid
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
import com.tech.gpo.home.service.AuthenticationResult
import com.tech.gpo.home.service.WifiConnectionResult
import com.tech.gpo.home.service.ToastSuccess
import com.tech.gpo.home.service.toast
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The same globalModifier is passed to every screen except the connection loader and the error
 * screen.
 */
fun NavGraphBuilder.addThingWifiReconnect(navController: NavController, globalModifier: Modifier = Modifier) {
    composable(
        route = ThingPin.route,
        arguments = serialNavArgument
    ) {
        val serialArg = it.serialArg
        // The serial is given to Koin as a parameter, so the view model is bound to this one
        // device.
        val viewModel = koinViewModel<DevicePinViewModel> { parametersOf(serialArg) }

        // remember keeps a single lambda across recompositions. Three paths share it: a failed
        // initial connect, a request error and the back button, so each one disconnects before
        // leaving.
        val disconnectAndNavigateUp: () -> Unit = remember {
            {
                viewModel.disconnectDevice()
                navController.navigateUp()
            }
        }

        // LaunchedEffect(Unit) runs once when the destination enters composition. If the
        // connection and access key step returns false, the device is disconnected and the user is
        // sent back.
        LaunchedEffect(Unit) {
            if (!viewModel.connectAndDisplayAccessKey()) {
                disconnectAndNavigateUp()
            }
        }

        DevicePinScreen(
            serial = serialArg,
            pinLength = DevicePinViewModel.PIN_LENGTH,
            loading = viewModel.loading,
            onCodeEntered = { pin ->
                when(viewModel.authenticateDevice(pin)){
                    AuthenticationResult.SUCCESS -> {
                        // The PIN screen is popped inclusively, so Back from the network list
                        // skips the PIN step.
                        navController.navigateToThingWifiListAndPopPin(serialArg)
                    }
                    // Any result other than SUCCESS or REQUEST_ERROR falls to else and leaves the
                    // PIN screen in place.
                    AuthenticationResult.REQUEST_ERROR ->  disconnectAndNavigateUp()
                    else -> Unit
                }
            },
            onClickBack = { disconnectAndNavigateUp() },
            modifier =  globalModifier
        )
    }

    composable(
        route = ThingWifiList.route,
        arguments = serialNavArgument
    ){
        val serialArg = it.serialArg
        val viewModel = koinViewModel<DeviceWifiSearchViewModel> {
            parametersOf(serialArg, true)
        }

        // startScan is called only after initialize returns true; otherwise the screen is left at
        // once.
        LaunchedEffect(Unit){
            if(!viewModel.initialize()){
                navController.navigateUp()
            }else{
                viewModel.startScan()
            }
        }

        DeviceSearchWifiScreen(
            networks = viewModel.networks,
            onClickNetwork = { ssid ->
                viewModel.stopScan()
                if(viewModel.networkHasSavedPassword(ssid = ssid.name)){
                    // Scanning is stopped before navigating. With a saved password the password
                    // screen is skipped, so an empty password is sent with useSavedPassword set to
                    // true. A WRONG_PASSWORD result on that path later leads to the password input
                    // screen.
                    navController.navigateToThingWifiConnect(
                        serial = serialArg,
                        ssid = ssid.name,
                        password = "",
                        savePassword = false,
                        useSavedPassword = true,
                    )
                } else navController.navigateToThingWifiPasswordInput(serialArg, ssid.name)
            },
            onClickCanNotConnectToWifi = emptyAction,
            onClickBack = navController::navigateUp,
            modifier = globalModifier
        )
    }

    composable(
        route = ThingWifiPassword.route
    ) {
        // Unlike the other destinations, this one declares no arguments list, but it still reads
        // serial and ssid from the entry.
        val serialArg = it.serialArg
        val ssidArg = it.ssidArg

        val viewModel = koinViewModel<WifiInputPasswordViewModel>{ parametersOf(serialArg, ssidArg)  }

        // Password and the save flag live in the view model, so the screen only reads them and
        // writes them back through the setters.
        WifiPasswordInputScreen(
            password = viewModel.password,
            setPassword = { viewModel.password = it },
            savePassword = viewModel.savePassword,
            setSavePassword = { viewModel.savePassword = it },
            onClickBack = navController::navigateUp,
            onClickToWifiConnectLoader = {
                navController.navigateToThingWifiConnect(
                    serial = serialArg,
                    ssid = ssidArg,
                    password = viewModel.password,
                    savePassword = viewModel.savePassword,
                    useSavedPassword = false
                )
            },
            modifier = globalModifier
        )
    }

    composable(
        route = ThingWifiConnectStatus.route,
        arguments = serialNavArgument + ssidNavArgument + passwordNavArgument + savePasswordNavArgument + useSavedPasswordNavArgument
    ){
        val serialArg = it.serialArg
        val ssidArg = it.ssidArg
        val passwordArg = it.passwordArg
        val savePasswordArg = it.savePasswordArg
        val useSavedPasswordArg = it.useSavedPasswordArg

        // This view model takes no Koin parameters; every value it needs is passed to
        // connectToNetwork instead.
        val viewModel = koinViewModel<WifiConnectionStatusViewModel>()
        LaunchedEffect(Unit) {
            // The connection attempt runs once per entry, and its result alone picks the next
            // destination.
            when(viewModel.connectToNetwork(
                serial = serialArg,
                ssid = ssidArg,
                password = passwordArg,
                savePassword = savePasswordArg,
                useSavedPassword = useSavedPasswordArg
            )){
                WifiConnectionResult.SUCCESS -> {
                    toast(ToastSuccess.CONNECTED)
                    // Popping back to SettingThingsOptions, not inclusively, removes every
                    // reconnect screen above it.
                    navController.navigateBackToThingEdit()
                }
                WifiConnectionResult.WRONG_PASSWORD -> {
                    // A failed saved password leads to manual entry. A failed typed password leads
                    // to the error screen.
                    if(useSavedPasswordArg){
                        navController.navigateToThingWifiPasswordInputAfterSavedPasswordFailure(serialArg, ssidArg)
                    }else{
                        navController.navigateToThingWifiConnectionErrorWhenWrongPassword()
                    }
                }
                WifiConnectionResult.FAILED -> navController.navigateToThingWifiConnectionErrorWhenFailed()
                else -> Unit
            }
        }
        // Back from the loader just navigates up, with no disconnect step like the one on the PIN
        // screen.
        ConnectionStatusLoaderScreen(onClickBack = navController::navigateUp)
    }

    composable(
        route = ThingWifiConnectionError.route,
        arguments = connectionResultNavArgument
    ){ navBackStackEntry->
        WifiConnectionErrorScreen(
            connectionResult = navBackStackEntry.connectionResultArg,
            onBack = navController::navigateUp
        )
    }
}

fun NavController.navigateBackToThingEdit(){
    // inclusive is false, so the settings options screen stays and becomes the top of the stack.
    popBackStack(SettingThingsOptions.route, false)
}

fun NavController.navigateToThingPin(serial: String){
    navigate(ThingPin.routeToSerial(serial))
}

fun NavController.navigateToThingWifiList(serial: String){
    navigate(ThingWifiList.routeToSerial(serial))
}

/**
 * For example, with a stack of settings, PIN, this leaves settings, list.
 */
fun NavController.navigateToThingWifiListAndPopPin(serial: String){
    navigate(ThingWifiList.routeToSerial(serial)){
        popUpTo(ThingPin.route) { inclusive = true }
    }
}

fun NavController.navigateToThingWifiPasswordInput(serial: String, ssid: String){
    navigate(ThingWifiPassword.routeToSerialAndSsid(serial, ssid))
}

/**
 * popUpTo ThingWifiList without inclusive drops the status screen. A stack of list, status becomes
 * list, password, so Back returns to the network list.
 */
private fun NavController.navigateToThingWifiPasswordInputAfterSavedPasswordFailure(serial: String, ssid: String){
    navigate(ThingWifiPassword.routeToSerialAndSsid(serial, ssid)){
        popUpTo(ThingWifiList.route)
    }
}

/**
 * Password and both flags are encoded into the route itself through routeTo.
 */
private fun NavController.navigateToThingWifiConnect(
    serial: String,
    ssid: String,
    password: String,
    savePassword: Boolean,
    useSavedPassword: Boolean,
){
    navigate(ThingWifiConnectStatus.routeTo(serial, ssid, password, savePassword, useSavedPassword))
}

/**
 * Everything above the password screen is popped, so Back from the error returns to password
 * entry.
 */
fun NavController.navigateToThingWifiConnectionErrorWhenWrongPassword(){
    navigate(ThingWifiConnectionError.routeToConnectionResult(WifiConnectionResult.WRONG_PASSWORD)){
        popUpTo(ThingWifiPassword.route)
    }
}

/**
 * Everything above the settings options screen is popped, so Back from this error leaves the
 * reconnect flow entirely.
 */
fun NavController.navigateToThingWifiConnectionErrorWhenFailed(){
    navigate(ThingWifiConnectionError.routeToConnectionResult(WifiConnectionResult.FAILED)){
        popUpTo(SettingThingsOptions.route)
    }
}
