/*
 * Keeps a Compose-observable list of BLE devices that are visible and advertised within the last
 * five seconds, rebuilt every half second from the BLE service's device list. The list stays empty
 * until initialize is called. Each initialize call also disconnects devices whose serial is not
 * among the known things. Scan and buzzer calls are passed straight to the services, and the id
 * returned by startScan is what stopScan expects.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.search

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData
import com.tech.gpo.home.service.thing.ThingBasicService
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class DeviceSearchViewModel(
    private val bleService: BLEService,
    private val deviceConnectionService: DeviceConnectionService,
    private val thingBasicService: ThingBasicService
) : ViewModel() {

    /**
     * Ensures only one refresh loop is ever launched; the disconnect step still runs on every
     * initialize call.
     */
    private var initialized = false

    private val allDevices: StateFlow<List<GPOBluetoothDeviceData>> = bleService.deviceList
    private val availableDevices = mutableStateListOf<GPOBluetoothDeviceData>()
    /**
     * Exposes the same snapshot-state list read-only, so Compose recomposes whenever the loop
     * replaces its contents.
     */
    val devices: List<GPOBluetoothDeviceData> = availableDevices

    fun initialize() {
        val knownSerials = thingBasicService.things.value.map { it.serial }
        deviceConnectionService.disconnectNotInList(knownSerials)

        if (!initialized) {
            initialized = true

            // Periodically refresh the list with visible devices that advertised recently
            viewModelScope.launch {
                // Ends only when viewModelScope is cancelled along with the ViewModel.
                while (true) {
                    val now = Clock.System.now()
                    availableDevices.clear()
                    availableDevices.addAll(
                        allDevices.value.filter { it.visible }.filter {
                            // A device last seen 4.9 s ago is kept, while one last seen 5 s or
                            // more ago is dropped.
                            now - it.lastSeenAdvertising < DEVICE_UNAVAILABLE_DELAY
                        }
                    )
                    delay(DEVICE_CLEAR_PERIOD)
                }
            }
        }
    }

    fun startScan(): Int {
        return bleService.startScan()
    }

    fun stopScan(scanId: Int) {
        bleService.stopScan(scanId)
    }

    /**
     * Returns the Job so callers can wait for or cancel the connect-and-buzz.
     */
    fun buzzerSignal(serial: String): Job = viewModelScope.launch {
        deviceConnectionService.connectAndSendBuzzerSignal(serial)
    }

    companion object {
        val DEVICE_CLEAR_PERIOD = 500.milliseconds
        val DEVICE_UNAVAILABLE_DELAY = 5.seconds
    }

}
