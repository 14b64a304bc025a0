/*
 * Keeps Bluetooth links to nearby things while they lack Wi-Fi or the app is offline, and drops
 * those links once both are online again. Construction starts two loops on the global scope. One
 * combines the active building things with the app's online state to start or stop a single scan
 * and to disconnect things that are back online. The other runs each second, picks qualifying
 * devices seen advertising recently and launches connection jobs. One mutex guards the status map
 * and the in-progress set, which the loops, the jobs and the disconnect callback all share.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.service.bluetooth.BLEConnectionResult
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.utils.combineStateful
import com.tech.gpo.home.utils.secondsFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.seconds
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration

class BLEAutoConnectionService(
    private val thingBasicService: ThingBasicService,
    private val bleService: BLEService,
    private val deviceAuthenticationService: DeviceAuthenticationService,
    private val bleCommandService: BLECommandService,
) {

    /**
     * Id of the running scan, or null when no scan runs.
     */
    private var scanId: Int? = null
    private val connectionScope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * A serial with no entry may be auto-connected; CONNECTION_FAILED is retried every tick, while
     * AUTHORIZATION_FAILED blocks retries until cleared.
     */
    private val deviceStatus = mutableMapOf<String, DeviceConnectionStatus>()
    /**
     * Serials with a connection job in progress, so a second job for the same serial returns at
     * once.
     */
    private val connectingDevices = mutableSetOf<String>()

    init {
        // A dropped link clears the serial's status, so the auto-connect loop can pick it up
        // again.
        bleService.addDisconnectCallback(::onDeviceDisconnected)
        launchCoroutines()
    }

    private fun launchCoroutines() {
        GlobalScope.launch { launchThingsOnlineTracking() }
        GlobalScope.launch { launchAutoConnect() }
    }

    /**
     * Only an AUTHORIZATION_FAILED entry is removed, making the serial eligible on the next tick.
     */
    suspend fun clearAuthorizationError(serial: String) {
        mutex.withLock {
            if (deviceStatus[serial] == DeviceConnectionStatus.AUTHORIZATION_FAILED) {
                deviceStatus.remove(serial)
            }
        }
    }

    private suspend fun launchThingsOnlineTracking() {
        combineStateful(
            thingBasicService.activeBuildingThings,
            NetworkMonitoringService.applicationIsOnline
        ) { things, isOnline -> Pair(things, isOnline) }
            .collect { (things, isOnline) ->
                val thingsOnline = things.all { it.isOnline() } && isOnline
                // The scan runs while the app is offline or any active thing lacks Wi-Fi.
                updateScanBasedOnOnlineStatus(thingsOnline)
                things.forEach {
                    // A thing now reachable over Wi-Fi while the app is online no longer needs its
                    // Bluetooth link.
                    if (it.isOnline() && isOnline &&
                        mutex.withLock { deviceStatus[it.serial] } == DeviceConnectionStatus.CONNECTED
                    ) {
                        launchDisconnection(it.serial)
                    }
                }
            }
    }

    private fun updateScanBasedOnOnlineStatus(thingsOnline: Boolean) {
        if (thingsOnline) {
            scanId?.let {
                // scanId is cleared before stopScan, so a later offline signal starts a fresh
                // scan.
                scanId = null
                bleService.stopScan(it)
            }
        } else if (scanId == null) {
            scanId = bleService.startScan()
        }
    }

    private suspend fun launchAutoConnect() {
        secondsFlow.collect { now ->
            mutex.withLock {
                // With ADVERTISING_DELAY of 5 s, a device last seen 3 s ago is kept and one seen 6
                // s ago is dropped.
                val nearbySerials = bleService.deviceList.value
                    .filter { now.minus(it.lastSeenAdvertising) < ADVERTISING_DELAY }
                    .map { it.serial }
                // Keeps serials that have no entry yet or whose last attempt failed to connect.
                val serialsToConnect = filterExistingOfflineThings(
                    nearbySerials,
                    thingBasicService.things.value
                )
                    .filter { deviceStatus.containsKey(it).not() || deviceStatus[it] == DeviceConnectionStatus.CONNECTION_FAILED }

                serialsToConnect.forEach { launchConnection(it) }
            }
        }
    }

    // While the app is offline every known thing qualifies; otherwise only things reported offline.
    private fun filterExistingOfflineThings(
        serials: List<String>,
        things: List<Thing>,
    ) = if (NetworkMonitoringService.applicationIsOnline.value.not()) {
        serials.filter { serial -> things.any { it.serial == serial } }
    } else {
        // A serial with no matching thing gives null, which is not false, so it is dropped.
        serials.filter { serial ->
            things.firstOrNull { serial == it.serial }?.isOnline() == false
        }
    }

    private fun launchConnection(serial: String) {
        connectionScope.launch {
            mutex.withLock {
                if (connectingDevices.contains(serial)) return@launch
                connectingDevices.add(serial)
                deviceStatus[serial] = DeviceConnectionStatus.CONNECTING
            }

            // Connecting and setup run outside the lock so the loops are not blocked during
            // Bluetooth I/O.
            val connectionStatus = connectAndAuthorize(serial)
            setupDeviceAfterConnection(serial, connectionStatus)

            mutex.withLock {
                // A status changed meanwhile, for example by the disconnect callback, is not
                // overwritten.
                if (deviceStatus[serial] == DeviceConnectionStatus.CONNECTING) {
                    deviceStatus[serial] = connectionStatus
                }
            }

            // Failed links are closed, but onDeviceDisconnected keeps failed statuses, so the
            // entry survives the close.
            if (connectionStatus != DeviceConnectionStatus.CONNECTED) {
                bleService.disconnect(serial)
            }

            mutex.withLock {
                connectingDevices.remove(serial)
            }
        }
    }

    private suspend fun connectAndAuthorize(serial: String): DeviceConnectionStatus {
        val result = bleService.connect(serial)
        if (result != BLEConnectionResult.SUCCESS) return DeviceConnectionStatus.CONNECTION_FAILED

        return when (bleCommandService.checkAuthorization(serial)) {
            ProtectedCommandResult.SUCCESS -> DeviceConnectionStatus.CONNECTED
            ProtectedCommandResult.UNAUTHORIZED -> DeviceConnectionStatus.AUTHORIZATION_FAILED
            ProtectedCommandResult.FAILURE -> DeviceConnectionStatus.CONNECTION_FAILED
        }
    }

    private suspend fun setupDeviceAfterConnection(
        serial: String,
        connectionStatus: DeviceConnectionStatus,
    ) {
        // Runs before the status is stored, so a connected device stays CONNECTING until the time
        // is set and pending commands have run.
        when (connectionStatus) {
            DeviceConnectionStatus.CONNECTED -> {
                bleCommandService.setCurrentTime(serial)
                bleCommandService.executePendingCommandsFromServer(serial)
            }

            DeviceConnectionStatus.AUTHORIZATION_FAILED -> {
                deviceAuthenticationService.addAuthenticationErrorDevice(serial)
            }

            else -> {}
        }
    }

    private fun launchDisconnection(serial: String) {
        connectionScope.launch {
            // While DISCONNECTING is stored, the auto-connect loop skips this serial.
            mutex.withLock { deviceStatus[serial] = DeviceConnectionStatus.DISCONNECTING }
            bleService.disconnectSuspend(serial)
            mutex.withLock { deviceStatus.remove(serial) }
        }
    }

    private fun onDeviceDisconnected(serial: String) {
        // Blocks the callback's thread until the mutex is free.
        runBlocking {
            mutex.withLock {
                val status = deviceStatus[serial]
                if (status != DeviceConnectionStatus.CONNECTION_FAILED &&
                    status != DeviceConnectionStatus.AUTHORIZATION_FAILED
                ) {
                    deviceStatus.remove(serial)
                }
            }
        }
    }

    companion object {
        private val ADVERTISING_DELAY = 5.seconds
    }
}

/**
 * A thing without a HeatingPanelUIConfiguration, or with a null connectedWifi, counts as online.
 */
internal fun Thing.isOnline(): Boolean =
  (configuration as? HeatingPanelUIConfiguration)?.connectedWifi ?: true
