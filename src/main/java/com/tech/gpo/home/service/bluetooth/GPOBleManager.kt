/*
 * Manages the BLE link to one device through the Nordic BleManager: it connects, looks up a single
 * service characteristic, enables indications on it and exchanges numbered request/response
 * messages over it. sendRequest calls sendData, which gives the message a number, splits it with
 * encodeMessage and writes the packets one after another under a mutex. It then waits for the
 * reply with that number. Incoming indications go to BLEDecoder, whose callback hands each reply
 * to its waiter by message number. The library calls isRequiredServiceSupported before initialize,
 * so the characteristic is already set when indications are enabled. connectedFlow is merged with
 * the device and advertising flows into data.
 */
package com.tech.gpo.home.service.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import com.tech.gpo.home.utils.combineStateful
import io.sentry.android.core.SentryLogcatAdapter
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.ktx.suspend

class GPOBleManager(
    context: Context,
    bluetoothDevice_: BluetoothDevice,
    private val advertisingData_: AdvertisingData,
    private val bleService: BLEService,
) : BleManager(context) {
    // Renamed getter avoids clashing with BleManager.getBluetoothDevice()
    @get:JvmName("getBluetoothDevice_2")
    val bluetoothDevice = MutableStateFlow(bluetoothDevice_)
    val advertisingData = MutableStateFlow<AdvertisingData?>(advertisingData_)
    private val connectedFlow = MutableStateFlow(false)

    /**
     * The operation returns null whenever advertisingData is null, so consumers see no device
     * until advertising data is present.
     */
    val data: StateFlow<GPOBluetoothDeviceData?> = combineStateful(
        this.bluetoothDevice,
        this.advertisingData,
        connectedFlow,
        operation = { bluetoothDevice, advertisingData, connected ->
            advertisingData?.let { GPOBluetoothDevice(bluetoothDevice, advertisingData, connected) }
        }
    )

    companion object {
        const val BLUETOOTH_SERVICE_UUID = "59462f12-9543-9999-12c8-58b459a2712d"
        private const val BLUETOOTH_CHARACTERISTIC_UUID = "023a659e-897e-45e1-b016-007107c96df6"

        private val TAG: String = GPOBleManager::class.simpleName!!

        // Applied to each connect request as 5000 ms.
        private val CONNECTION_TIMEOUT = 5.toDuration(DurationUnit.SECONDS)
    }

    val serial: String
        get() {
            // Falls back to the constructor's advertising data if the flow has been set to null.
            return advertisingData.value?.serial ?: advertisingData_.serial
        }

    val connected: Boolean
        get() {
            return connectedFlow.value
        }

    /**
     * Kept in an atomicfu reference so packet writes read the value set in
     * isRequiredServiceSupported or cleared in onServicesInvalidated.
     */
    private val communicationCharacteristicRef = atomic<BluetoothGattCharacteristic?>(null)
    private var communicationCharacteristic: BluetoothGattCharacteristic?
        get() {
            return communicationCharacteristicRef.value
        }
        set(value) {
            communicationCharacteristicRef.value = value
        }


    /**
     * Keyed by message number, with one waiter per number; numbers are UByte, so at most 256
     * distinct numbers can be pending.
     */
    internal val messageResponseContinuations = ConcurrentHashMap<UByte, Continuation<Result<ByteArray>>>()
    // Guarded by messageResponseContinuations: numbers sent but not yet awaited, and replies that
    // arrived before their waiter was registered.
    private val sentMessageNumbers = HashSet<UByte>()
    private val earlyResponses = HashMap<UByte, ByteArray>()
    /**
     * Removing the entry means each message number resumes its waiter at most once; a reply for a
     * sent number whose waiter is not registered yet is held for it, and a repeated or unexpected
     * number only logs a warning.
     */
    internal val bleDecoder = BLEDecoder { messageNumber, body ->
        var stored = false
        // Uses the same lock as sendData and sendRequest, so checking the waiter, the sent set and
        // the early map happens as one step; a reply arriving between sendData and waiter
        // registration is therefore kept, not dropped.
        val continuation = synchronized(messageResponseContinuations) {
            messageResponseContinuations.remove(messageNumber) ?: run {
                stored = sentMessageNumbers.remove(messageNumber)
                if (stored) earlyResponses[messageNumber] = body
                null
            }
        }
        // Resumed outside the lock. For example, if reply 7 arrives before its waiter, 7 is still
        // in sentMessageNumbers, so the body is stored and sendRequest picks it up later.
        continuation?.resume(Result.success(body)) ?: run {
            if (!stored) SentryLogcatAdapter.w(TAG, "Received message with unknown number")
        }
    }

    /**
     * toUByte keeps the low 8 bits, so counter value 256 is sent as message number 0 and 257 as 1.
     */
    private val curMessageNumber = AtomicInteger(0)
    /**
     * Keeps all packets of one message together on the characteristic while other senders wait.
     */
    private val sendDataMutex = Mutex()
    private val decodeCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Returns false when either the service or the characteristic is absent, and the library then
     * treats the device as not supported.
     */
    override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
        communicationCharacteristic = gatt.getService(UUID.fromString(BLUETOOTH_SERVICE_UUID))?.getCharacteristic(
            UUID.fromString(BLUETOOTH_CHARACTERISTIC_UUID))
        return communicationCharacteristic != null
    }

    override fun initialize() {
        // The granted MTU may be lower than 500; sendData reads mtu when it sends, so packet size
        // follows the value actually negotiated.
        requestMtu(500).enqueue()

        // Indications with a null value are skipped; each one is decoded in its own coroutine on
        // the IO scope.
        setIndicationCallback(communicationCharacteristic).with { _: BluetoothDevice, data: Data ->
            data.value?.let {
                decodeCoroutineScope.launch {
                    bleDecoder.processMessage(it)
                }
            }
        }
        enableIndications(communicationCharacteristic).enqueue()
    }

    override fun onServicesInvalidated() {
        communicationCharacteristic = null
        connectedFlow.value = false

        // GATT services have been invalidated, so the device is reported as disconnected.
        Log.d(TAG, "${advertisingData.value?.serial} disconnected")
        // The service is told about the loss by serial, which falls back to the constructor's
        // advertising data.
        bleService.onDeviceDisconnected(serial)
    }

    suspend fun connect(): Boolean {
        if (connected) {
            return true
        }

        return try {
            // Retries up to 3 times with a 100 ms delay, and each attempt is limited to
            // CONNECTION_TIMEOUT.
            val request = connect(bluetoothDevice.value)
                .retry(3, 100)
                .timeout(CONNECTION_TIMEOUT.inWholeMilliseconds)

            request.suspend()
            Log.d(TAG, "Connected to ${advertisingData.value?.serial}")
            connectedFlow.value = true
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            SentryLogcatAdapter.w(TAG, "Failed to connect to ${advertisingData.value?.serial}: $e")
            false
        }

    }

    suspend fun disconnectSuspend() {
        // The flag is cleared before the request, so data shows disconnected even if disconnecting
        // fails.
        connectedFlow.value = false

        try {
            val request = disconnect()
            request.suspend()
            Log.d(TAG, "Disconnected $serial successfully")

        } catch (e: Exception) {
            // A failed disconnect is only logged
            Log.d(TAG, "Disconnecting $serial failed: $e")
        }
    }

    /**
     * Non-suspending variant: enqueues the request and returns at once, and the result is only
     * logged.
     */
    fun disconnectDevice() {
        connectedFlow.value = false

        val request = disconnect()
        request.done {
            Log.d(TAG, "Disconnected $serial successfully")
        }.fail { _, status ->
            Log.d(TAG, "Disconnecting $serial failed: $status")
        }.enqueue()
    }

    suspend fun sendRequest(data: ByteArray): Result<ByteArray> {
        val sendResult = sendData(data)
        sendResult.onFailure {
            return@sendRequest Result.failure(it)
        }

        val messageNumber = sendResult.getOrThrow()
        return suspendCancellableCoroutine { continuation ->
            val early = synchronized(messageResponseContinuations) {
                sentMessageNumbers.remove(messageNumber)
                earlyResponses.remove(messageNumber).also {
                    if (it == null) messageResponseContinuations[messageNumber] = continuation
                }
            }
            if (early != null) {
                continuation.resume(Result.success(early))
                return@suspendCancellableCoroutine
            }

            // After cancellation the number is in neither map, so a late reply is only logged as
            // unknown.
            continuation.invokeOnCancellation { // cleanup
                messageResponseContinuations.remove(messageNumber)
            }
        }
    }

    private suspend fun safeWriteCharacteristic(data: ByteArray) {
        return suspendCancellableCoroutine<Unit> { continuation ->
            writeCharacteristic(
                communicationCharacteristic,
                data,
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
            ).done {
                // Skips resuming a continuation that has already been cancelled.
                if (!continuation.isCancelled) {
                    continuation.resume(Unit)
                }
            }.fail { _, status ->
                if (!continuation.isCancelled) {
                    continuation.resumeWithException(BLERequestException("Write request failed with status $status"))
                }
            }.enqueue()
        }
    }

    private suspend fun sendData(data: ByteArray): Result<UByte> {
        val result = try {
            val messageNumber = curMessageNumber.andIncrement.toUByte()
            synchronized(messageResponseContinuations) {
                // Drops a stale early reply that was left under the same number before the counter
                // wrapped.
                earlyResponses.remove(messageNumber)
                sentMessageNumbers.add(messageNumber)
            }
            // 3 bytes of each packet are taken by the ATT header
            val encoded = encodeMessage(messageNumber, data, mtu - 3)

            sendDataMutex.withLock {
                encoded.forEach { packet ->
                    safeWriteCharacteristic(packet)
                }
            }

            Result.success(messageNumber)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // Callers get a BLERequestException that carries only the original message.
        result.onFailure { exception ->
            SentryLogcatAdapter.w(TAG, "Characteristic write error: $exception")
            return@sendData Result.failure(BLERequestException(exception.message))
        }

        return result
    }
}
