/*
 * Composable helpers that track Bluetooth permissions and adapter power, and GPS provider state,
 * as Compose state. The adapter and GPS values are read once, then kept current by system
 * broadcasts. rememberBluetoothPermissions combines the permission state with the adapter state.
 * It asks for permissions and then for Bluetooth to be turned on. It runs the caller's scan
 * lambdas only while both are available.
 */
package com.tech.gpo.home.android.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.tech.gpo.home.utils.getBluetoothPermissions

/**
 * Uses the same two-flag condition that decides whether rememberBluetoothPermissions starts a
 * scan.
 */
fun BluetoothPermissionState.functionalityAvailable() =
    permissionsGranted && bluetoothEnabled

/**
 * Observe the future state of this device's Bluetooth.
 *
 * @param startBluetoothScan A lambda that will be called to start bluetooth scanning. It should return an id for the
 * session that should be closed when scanning should stop
 * @param stopBluetoothScan  A lambda that will be called to stop bluetooth scanning
 * @param autoRequest        If set to true it will automatically request required permissions and turn on bluetooth
 * when there is access to the required permissions
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberBluetoothPermissions(
    startBluetoothScan: () -> Int = { 0 },
    stopBluetoothScan: (Int) -> Unit = {},
    autoRequest: Boolean = true
): BluetoothPermissionState {

    // Null when no registry owner is provided, in which case every enable-Bluetooth request below
    // is skipped.
    val registry = LocalActivityResultRegistryOwner.current?.activityResultRegistry

    // Runs when the permission dialog returns; Bluetooth is requested only if every permission was
    // granted, so a partial grant leaves the adapter untouched.
    val permissions = rememberMultiplePermissionsState(getBluetoothPermissions()) { results ->
        // Permission granted, enable bluetooth
        if (results.values.all { it }) registry?.requestEnableBluetooth()
    }
    val bluetoothEnabled = rememberBluetoothEnabledState()

    if (autoRequest) {
        // Keyed on Unit, so this check runs once when the composable enters composition; later
        // grants reach the enable request through the permission callback above.
        LaunchedEffect(key1 = Unit) {
            if (!permissions.allPermissionsGranted) permissions.launchMultiplePermissionRequest()
            else if (!bluetoothEnabled.value) registry?.requestEnableBluetooth()
        }
    }

    // When either flag changes, the previous effect is disposed first, stopping its scan, so one
    // call keeps at most one scan open. Example: Bluetooth turns off, the old scan id is stopped
    // and the new effect starts nothing.
    DisposableEffect(key1 = permissions.allPermissionsGranted, bluetoothEnabled.value) {
        val scanId = if (permissions.allPermissionsGranted && bluetoothEnabled.value) {
            startBluetoothScan()
        } else null
        // Only a session that was started is stopped; null means no scan ran.
        onDispose {
            scanId?.let { stopBluetoothScan(it) }
        }
    }

    // A new state object is built only when one of the two flags changes.
    return remember(permissions.allPermissionsGranted, bluetoothEnabled.value) {
        BluetoothPermissionState(permissions.allPermissionsGranted, bluetoothEnabled.value)
    }
}

@Composable
fun rememberBluetoothEnabledState(): State<Boolean> {
    val context = LocalContext.current

    // The initial value is false when the Bluetooth service or its adapter is missing.
    val bluetoothState = remember {
        mutableStateOf(
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
        )
    }

    SystemBroadcastReceiver(systemAction = BluetoothAdapter.ACTION_STATE_CHANGED) { intent ->
        if(intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            // Turning-on, turning-off and the ERROR default are ignored, so the last known value
            // stays.
            when(state) {
                BluetoothAdapter.STATE_OFF -> bluetoothState.value = false
                BluetoothAdapter.STATE_ON -> bluetoothState.value = true
            }
        }
    }

    return bluetoothState
}


private const val ENABLE_BLUETOOTH_KEY = "Enable bluetooth"

/**
 * The result callback is empty; the outcome shows up through the ACTION_STATE_CHANGED broadcast
 * watched in rememberBluetoothEnabledState.
 */
fun ActivityResultRegistry.requestEnableBluetooth() {
    register(ENABLE_BLUETOOTH_KEY, ActivityResultContracts.StartActivityForResult()) {}
        .launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
}

@Composable
fun rememberGPSEnabledState(): State<Boolean> {
    val context = LocalContext.current

    val gpsState = remember {
        mutableStateOf((context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        ) ?: false)
    }

    // The intent's contents are ignored and the GPS provider is queried again on each
    // providers-changed broadcast.
    SystemBroadcastReceiver(systemAction = LocationManager.PROVIDERS_CHANGED_ACTION) {
        gpsState.value = (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        ) ?: false
    }

    return gpsState
}
