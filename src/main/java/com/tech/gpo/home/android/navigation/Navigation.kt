/*
 * Builds the app's root Compose navigation host and wires the app-wide listeners that move it
 * between screens. Navigation remembers one NavController and gets MainViewModel from Koin, then
 * installs system bar colours, sign-out, connection-abort, toast, connectivity and
 * process-lifecycle listeners. It registers every feature graph under a splash start destination.
 * One launched effect checks the token and replaces the back stack with either authorization or
 * home. clearAndNavigate navigates while popping back to the first back-stack entry.
 */
package com.tech.gpo.home.android.navigation

import android.os.SystemClock
import android.util.Log

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.tech.gpo.home.BaseApplication
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.authorization.addAuthorizationGraph
import com.tech.gpo.home.android.navigation.authorization.clearAndNavigateToAuthorization
import com.tech.gpo.home.android.navigation.buildings.addBuildingsGraph
import com.tech.gpo.home.android.navigation.connect.addConnectionDeviceGraph
import com.tech.gpo.home.android.navigation.edit.thing.addDeviceEditGraph
import com.tech.gpo.home.android.navigation.edit.thing.reconnect.wifi.addThingWifiReconnect
import com.tech.gpo.home.android.navigation.entity.addEntitiesGraph
import com.tech.gpo.home.android.navigation.main.addMainGraph
import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome
import com.tech.gpo.home.android.navigation.modes.addModesGraph
import com.tech.gpo.home.android.navigation.profile.addProfileGraph
import com.tech.gpo.home.android.navigation.quick.monitoring.addQuickMonitoring
import com.tech.gpo.home.android.observers.connectivity.ConnectivityObserver
import com.tech.gpo.home.android.observers.connectivity.NetworkConnectivityObserver
import com.tech.gpo.home.android.observers.lifecycle.ApplicationLifecycleObserver
import com.tech.gpo.home.android.presentation.components.DialogHandler
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.installToastListener
import com.tech.gpo.home.service.NetworkMonitoringService
import com.tech.gpo.home.service.SignOutService
import com.tech.gpo.home.service.toast
import com.tech.gpo.home.service.ToastError

import org.koin.androidx.compose.koinViewModel

@Composable
fun Navigation(
    modifier: Modifier = Modifier,
) {
    val navController = rememberNavController()
    // The same view model instance is passed to the listeners and feature graphs, so they all
    // share its state.
    val viewModel: MainViewModel = koinViewModel()

    installSystemBarColors()
    installSignOutListener(navController)
    installDeviceConnectionAbortCallback(viewModel, navController)
    installToastListener()
    installConnectivityObserver(viewModel)
    installLifecycleObserver(viewModel)

    LaunchedEffect(Unit) {
        viewModel.initialize()
    }
    // Runs once when Navigation enters composition. A false check leads to authorization. A true
    // check synchronises data before navigating home, so if synchroniseData suspends, home appears
    // only after it returns.
    LaunchedEffect(Unit) {
        if (!viewModel.checkTokenValidityAndShowServerConnectionToast()) {
            navController.clearAndNavigateToAuthorization()
        } else {
            viewModel.synchroniseData()
            navController.clearAndNavigateToHome()
        }
    }

    DialogHandler(
        mainViewModel = viewModel,
    )

    // The splash route is the start destination, so splash stays visible until the token-check
    // effect navigates away.
    NavHost(
        navController = navController,
        startDestination = Routes.SplashScreen.route,
    ) {
        addSplashScreen()
        addProfileGraph(navController, modifier)
        addQuickMonitoring(navController, modifier)
        addAuthorizationGraph(navController, viewModel, modifier)
        addConnectionDeviceGraph(navController, viewModel, modifier)
        addModesGraph(navController, modifier)
        addMainGraph(navController, viewModel, modifier)
        addEntitiesGraph(navController, viewModel, modifier)
        addBuildingsGraph(navController, viewModel, modifier)
        addDeviceEditGraph(navController, viewModel, modifier)
        addThingWifiReconnect(navController, modifier)
    }
}

private fun NavGraphBuilder.addSplashScreen() {
    composable(route = Routes.SplashScreen.route) {
        SplashScreen()
    }
}

@Composable
fun installSystemBarColors() {
    val systemUiController = rememberSystemUiController()
    val color = MaterialTheme.customColors.mainBackground
    // SideEffect runs after every successful recomposition, so the bars are re-tinted whenever the
    // theme's mainBackground colour changes.
    SideEffect {
        systemUiController.setStatusBarColor(
            color = color,
        )
        systemUiController.setNavigationBarColor(
            color = color,
        )
    }
}

@Composable
fun installSignOutListener(
    navController: NavController,
) {
    LaunchedEffect(Unit) {
        // collect keeps suspending for as long as Navigation stays composed. Every emission resets
        // the back stack to authorization, including repeated sign-outs.
        SignOutService.signOutFlow.collect {
            Log.d("Navigation", "Clearing and navigating to authorization")
            navController.clearAndNavigateToAuthorization()
        }
    }
}

@Composable
fun installDeviceConnectionAbortCallback(
    viewModel: MainViewModel,
    navController: NavController,
) {
    LaunchedEffect(Unit) {
        // On abort, leave the connection flow the user is in and report the error
        viewModel.installDeviceConnectionAbortCallback {
            // Back stack routes in order from bottom to top, with entries whose destination has no
            // route dropped.
            var routes = navController.currentBackStack.value.mapNotNull {
                it.destination.route
            }
            val currentRoute = routes.lastOrNull() ?: return@installDeviceConnectionAbortCallback
            // The bottom-most route of the active flow is chosen so the whole flow is removed. For
            // example, with [home, connect-device-scan, connect-device-wifi], popFrom is
            // connect-device-scan and the inclusive pop leaves home on top. If the current screen
            // is in neither flow, the callback returns without popping or toasting.
            val popFrom = when {
                currentRoute.startsWith("connect-device") -> routes.first { it.startsWith("connect-device") }
                currentRoute.startsWith("reconnect-wifi-thing") -> routes.first { it.startsWith("reconnect-wifi-thing") }
                else -> return@installDeviceConnectionAbortCallback
            }
            navController.popBackStack(popFrom, true)
            toast(ToastError.BLE_GENERIC_ERROR)
        }
    }
}

@Composable
private fun installConnectivityObserver(
    viewModel: MainViewModel,
) {
    val context = LocalContext.current.applicationContext
    LaunchedEffect(Unit) {
        // Measured on the elapsedRealtime clock against the application start time. A status
        // arriving 900 ms after start only updates the online flag. One arriving at 2000 ms also
        // triggers a hierarchy sync.
        val startupGraceMillis = 1_500L
        NetworkConnectivityObserver(context).observe().collect { status ->
            NetworkMonitoringService.updateApplicationOnlineStatus(newStatus = status == ConnectivityObserver.Status.Available)

            // Right after startup, only the online status is updated
            if (SystemClock.elapsedRealtime() - BaseApplication.applicationStartTimeMillis < startupGraceMillis) return@collect

            // Only regaining the network triggers a sync. Losing it just updates the online status
            // above.
            if (status == ConnectivityObserver.Status.Available) {
                Log.d("Network connectivity observer", "Network became available, synchronising hierarchy")
                viewModel.synchroniseHierarchy()
            }
        }
    }
}

@Composable
private fun installLifecycleObserver(
    viewModel: MainViewModel,
) {
    DisposableEffect(Unit) {
        // A lifecycle brings a newly added observer up to its current state. Removing the observer
        // on dispose stops lifecycle events from reaching this view model after Navigation leaves
        // composition.
        val observer_ = ApplicationLifecycleObserver(viewModel)
        val lifecycle = ProcessLifecycleOwner.get().lifecycle.apply {
            addObserver(observer_)
        }
        onDispose {
            lifecycle.removeObserver(observer_)
        }
    }
}

fun NavController.clearAndNavigate(
    route: String,
    options: NavOptionsBuilder.() -> Unit = {},
) {
    navigate(route) {
        // popUpTo is not inclusive, so the first back-stack entry stays and everything above it is
        // removed before the route is pushed. The back stack must not be empty, since first()
        // throws on an empty list. Caller options run after popUpTo, so they can override it.
        popUpTo(currentBackStack.value.first().destination.id)
        options.invoke(this)
    }
}
