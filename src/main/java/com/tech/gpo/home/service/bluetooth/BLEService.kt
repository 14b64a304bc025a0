/*
 * Keeps a registry of BLE device managers found by scanning, publishes their data as one list
 * sorted by serial, and routes connect, disconnect and command calls to a device by its serial.
 * Scanning is shared through tickets: startScan hands one out and stopScan releases it. The radio
 * is stopped only after the last ticket is gone and STOP_SCAN_DELAY has passed, so a quick new
 * startScan cancels the pending stop. Bluetooth turning on and the app resuming restart scanning
 * while tickets are still active. Commands are sent as JSON bytes to a connected device, and the
 * reply is decoded back into a CommandResponse.
 */
package com.tech.gpo.home.service.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.tech.gpo.home.service.communication.command.Command
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.utils.ThreadSafeTicketTracker
import com.tech.gpo.home.utils.bluetoothPermissionsGranted
import com.tech.gpo.home.utils.json
import com.tech.gpo.home.utils.parseToString
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.serialization.encodeToString

class BLEService(
    private val context: Context,
    private val bluetoothScanService: BluetoothScanService
) {

    // DEVICES
    private val devices = MutableStateFlow(listOf<GPOBleManager>())

    /**
     * flatMapLatest re-subscribes each time the registry list changes. Sorting by serial keeps the
     * output order stable, and combine emits only once every device's data flow has a value; null
     * entries are dropped.
     */
    @OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
    val deviceList: StateFlow<List<GPOBluetoothDeviceData>> =
        devices.flatMapLatest { deviceList ->
            val orderedDevicesList = deviceList.sortedBy { device ->
                device.serial
            }
            combine(
                orderedDevicesList.map(GPOBleManager::data)
            ) { states ->
                states.filterNotNull()
            }
        }.stateIn(GlobalScope, SharingStarted.Eagerly, listOf())

    // SCANNING
    private val localScope = CoroutineScope(Dispatchers.Default)

    /**
     * Each caller that wants scanning holds a ticket, and the radio keeps running while any ticket
     * is active.
     */
    private val scanTicketTracker = ThreadSafeTicketTracker()

    private val scanInProgressMutableFlow = MutableStateFlow(false)
    val scanInProgress = scanInProgressMutableFlow.asStateFlow()

    /**
     * Pending delayed stop, cancelled by startScan so that a new request within the delay keeps
     * the current scan alive.
     */
    private var stopScanJob: Job? = null

    init {
        registerBluetoothStateBroadcastReceiver()
        registerLifecycleObserver()
    }

    /**
     * Locks on this, the same monitor the stop job uses. Example: A calls stopScan, which
     * schedules a stop in 7 s; B calls startScan at 3 s, cancels the stop, and the scan that is
     * already running simply continues.
     */
    fun startScan(): Int {
        synchronized(this) {
            val ticket = scanTicketTracker.getTicket()
            stopScanJob?.cancel()
            stopScanJob = null
            if (!scanInProgressMutableFlow.value) {
                actualStartScan()
            }
            return ticket
        }
    }

    private fun actualStartScan() {
        // The flag takes the result of scan(), so if the scan fails to start, scanInProgress stays
        // false and the next startScan tries again.
        scanInProgressMutableFlow.value = bluetoothScanService.scan {
            // Results with no scan record, or whose manufacturer data does not parse into
            // advertising data, are ignored.
            val manufacturerData = (it.scanRecord?.bytes ?: return@scan).extractManufacturerData()
            val advertisingData = manufacturerData.toAdvertisingData() ?: return@scan
            val device = it.device

            // Known devices get the latest advertisement, unknown ones are added
            val existingDevice = devices.value.firstOrNull { it.bluetoothDevice.value.address == device.address }
            if (existingDevice != null) {
                existingDevice.bluetoothDevice.value = device
                existingDevice.advertisingData.value = advertisingData
                return@scan
            }

            // Assigning a new list is what makes the devices StateFlow emit, which in turn
            // rebuilds deviceList.
            devices.value += GPOBleManager(context, device, advertisingData, this)
        }
    }

    fun stopScan(scanId: Int) {
        // Returns false while other tickets are still active, so one caller cannot stop a scan
        // that others still need.
        val shouldStopScan = scanTicketTracker.invalidateTicketAndReturnIfEmpty(scanId)
        if (!shouldStopScan) return
        stopAllScans()
    }

    fun stopAllScans() {
        // Schedules a stop only when a scan is running and no stop job is already pending.
        if (scanInProgressMutableFlow.value && (stopScanJob == null || stopScanJob?.isActive == false)) {
            stopScanJob = localScope.launch {
                delay(STOP_SCAN_DELAY)
                synchronized(this@BLEService) {
                    // If startScan cancelled this job after the delay ended but before it got the
                    // lock, isActive is false and the stop is skipped.
                    if (isActive) {
                        bluetoothScanService.stopScan()
                        scanInProgressMutableFlow.value = false
                    }
                }
            }
        }
    }

    /**
     * With advertising data cleared, connect returns COULDNT_FIND_DEVICE until each device is seen
     * advertising again.
     */
    fun clearAdvertisingData() {
        devices.value.forEach {
            it.advertisingData.value = null
        }
    }

    //CONNECTIONS
    suspend fun connect(serial: String): BLEConnectionResult {
        val device = devices.value.firstOrNull { it.serial == serial } ?: return BLEConnectionResult.COULDNT_FIND_DEVICE

        if (device.connected) return BLEConnectionResult.SUCCESS

        // A device must have advertised within MAX_INACTIVE_BLE_DURATION. For example, if it was
        // last seen 20 s ago, 20 s is more than 15 s, so connect returns COULDNT_FIND_DEVICE.
        val lastSeenAdvertising = device.advertisingData.value?.lastSeenAdvertising
        if (lastSeenAdvertising == null || Clock.System.now().minus(lastSeenAdvertising) > MAX_INACTIVE_BLE_DURATION) return BLEConnectionResult.COULDNT_FIND_DEVICE

        val connected = device.connect()
        return if (connected) BLEConnectionResult.SUCCESS else BLEConnectionResult.ERROR
    }

    internal suspend fun disconnectSuspend(serial: String) {
        val device = devices.value.firstOrNull { it.serial == serial } ?: return
        device.disconnectSuspend()
    }

    /**
     * Disconnects a BT device with a corresponding serial number if it exists
     */
    internal fun disconnect(serial: String) {
        devices.value.firstOrNull { it.serial == serial }?.disconnectDevice()
    }

    internal fun disconnectNotInList(serials: List<String>) {
        devices.value.filterNot { serials.contains(it.serial) }.forEach {
            it.disconnectDevice()
        }
    }

    /**
     * The list is replaced rather than changed in place. onDeviceDisconnected copies it under the
     * mutex and runs the callbacks after releasing the lock, so a callback may call
     * addDisconnectCallback without blocking on the mutex.
     */
    private var disconnectCallbacks = listOf<(String) -> Unit>()
    private val disconnectCallbacksMutex = Mutex()

    internal fun addDisconnectCallback(callback: (String) -> Unit) {
        runBlocking {
            disconnectCallbacksMutex.withLock {
                disconnectCallbacks = disconnectCallbacks + callback
            }
        }
    }

    internal fun onDeviceDisconnected(serial: String) {
        val callbacks = runBlocking {
            disconnectCallbacksMutex.withLock {
                disconnectCallbacks.toList()
            }
        }
        callbacks.forEach { it.invoke(serial) }
    }

    // INIT
    private fun registerBluetoothStateBroadcastReceiver() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Int.MIN_VALUE is the default when the extra is absent, so that case never counts
                // as STATE_ON.
                intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)?.let { state ->
                    if (state == BluetoothAdapter.STATE_ON) restartScanIfTicketsPresent()
                }
            }
        }
        context.registerReceiver(receiver, filter)
    }

    /**
     * Attached to the process lifecycle, so onResume runs when the app as a whole comes to the
     * foreground.
     */
    inner class BLELifecycleObserver : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            if (bluetoothPermissionsGranted(context)) {
                restartScanIfTicketsPresent()
            }
        }
    }

    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(BLELifecycleObserver())
    }

    /**
     * Calls actualStartScan directly, without checking scanInProgress or cancelling a pending stop
     * job.
     */
    private fun restartScanIfTicketsPresent() {
        if (scanTicketTracker.activeTicketsPresent()) {
            actualStartScan()
        }
    }

    /**
     * A failure to decode the reply becomes a failed Result through mapCatching instead of
     * throwing.
     */
    suspend fun sendCommand(serial: String, command: Command): Result<CommandResponse> {
        val request = json.encodeToString(command)
        return sendRequest(serial, request).mapCatching { json.decodeFromString(it) }
    }

    private suspend fun sendRequest(serial: String, data: String): Result<String> {
        // Only connected devices are eligible; otherwise the call fails with BLERequestException
        // and nothing is sent.
        val device = devices.value.firstOrNull { it.serial == serial && it.connected } ?: return Result.failure(BLERequestException("Device with serial \"$serial\" is not connected"))
        return device.sendRequest(data.toByteArray()).map { it.parseToString() }
    }

    companion object {
        /**
         * Used by connect as the maximum age of the last advertisement, and by stopAllScans as the
         * wait before the radio is stopped.
         */
        private val MAX_INACTIVE_BLE_DURATION = 15.seconds
        private val STOP_SCAN_DELAY = 7.seconds
    }

}
