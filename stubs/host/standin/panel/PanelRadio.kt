// Heating panel stand-in, radio: puts a PanelStandIn behind Robolectric's Bluetooth shadows (not a
// real radio). near() makes the panel advertise (a scan record with the app's service UUID and the
// panel's manufacturer data, to every running scan and to scans started later, again every second)
// and accept GATT connections: the GATT service of the app's GPOBleManager with one characteristic
// (write + indicate, CCCD descriptor). Writes to it are the framed messages of the app's BLEDecoder
// format (flags, message number, offset u32, then in the first part checksum u16 and length u32;
// little-endian); a whole message is a Command, and the answer goes back as indications of at most
// MTU - 3 bytes under the same message number. drop() ends an open connection as a panel going out
// of range does. Callbacks are posted to the main looper, so a test drives them by idling it.
package standin.panel

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import org.robolectric.Shadows.shadowOf

class PanelRadio(val panel: PanelStandIn, val address: String) {
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val device = adapter.getRemoteDevice(address)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var advertising = false
    private var gatt: BluetoothGatt? = null
    private val incoming = mutableMapOf<Int, ByteArray>()
    private val receivedBytes = mutableMapOf<Int, Int>()
    private val checksums = mutableMapOf<Int, Int>()

    /** Switches Bluetooth on, starts advertising and accepts connections. */
    fun near() {
        shadowOf(adapter).setEnabled(true)
        shadowOf(device).setGattConnectionInterceptor { gatt -> onConnection(gatt) }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(scanResult())
        advertising = true
        advertise()
    }

    /** Stops advertising; later scans no longer see the panel. */
    fun away() {
        advertising = false
    }

    /** Drops the open GATT connection, as when the panel goes out of range. */
    fun drop() {
        gatt?.let { mainHandler.post { shadowOf(it).notifyDisconnection(address) } }
    }

    private fun advertise() {
        if (!advertising) return
        val result = scanResult()
        shadowOf(adapter.bluetoothLeScanner).activeScans
            .filter { scan -> scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(result) } }
            .forEach { scan -> scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        mainHandler.postDelayed(::advertise, 1000)
    }

    private fun scanResult(): ScanResult {
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(SERVICE_UUID.leastSignificantBits).putLong(SERVICE_UUID.mostSignificantBits).array()
        val manufacturerData = panel.advertisingData()
        val record = byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid + byteArrayOf((manufacturerData.size + 1).toByte(), 0xFF.toByte()) + manufacturerData
        return ScanResult(device, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos())
    }

    private fun onConnection(gatt: BluetoothGatt) {
        this.gatt = gatt
        val service = BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val characteristic = object : BluetoothGattCharacteristic(
            CHARACTERISTIC_UUID,
            PROPERTY_WRITE or PROPERTY_INDICATE,
            PERMISSION_WRITE,
        ) {
            // The shadow GATT stores each written packet here before it reports the write.
            override fun setValue(value: ByteArray?): Boolean {
                value?.let { onPacket(gatt, this, it) }
                return super.setValue(value)
            }
        }
        characteristic.addDescriptor(BluetoothGattDescriptor(CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(characteristic)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(characteristic)
        mainHandler.post { shadowOf(gatt).notifyConnection(address) }
    }

    private fun onPacket(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, packet: ByteArray) {
        if (packet.size < 6) return
        val number = packet[1].toInt() and 0xff
        val offset = readLittleEndian(packet, 2, 4)
        val start = if (offset == 0) 12 else 6
        if (offset == 0) {
            incoming[number] = ByteArray(readLittleEndian(packet, 8, 4))
            receivedBytes[number] = 0
            checksums[number] = readLittleEndian(packet, 6, 2)
        }
        val message = incoming[number] ?: return
        packet.copyInto(message, offset, start)
        receivedBytes[number] = receivedBytes.getValue(number) + packet.size - start
        if (receivedBytes[number] != message.size) return
        incoming.remove(number)
        // A message whose checksum (sum of its bytes, low 16 bits) does not match is dropped.
        if (message.sumOf { it.toInt() and 0xff } and 0xffff != checksums[number]) return
        val answer = panel.answer(message.decodeToString()).toByteArray()
        // The answer goes out at once, one indication at a time, as each waits for the confirmation. It may come
        // before the app waits for it, which it does only after its last write is confirmed.
        frames(number, answer).forEachIndexed { index, part ->
            mainHandler.postDelayed({ shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic, part) }, 20L * index)
        }
    }

    private fun frames(number: Int, message: ByteArray): List<ByteArray> {
        val parts = mutableListOf<ByteArray>()
        var from = 0
        while (from < message.size) {
            val start = if (from == 0) 12 else 6
            val to = minOf(from + PART_SIZE - start, message.size)
            val part = ByteArray(start + to - from)
            part[1] = number.toByte()
            writeLittleEndian(part, 2, 4, from)
            if (from == 0) {
                part[0] = 1
                writeLittleEndian(part, 6, 2, message.sumOf { it.toInt() and 0xff })
                writeLittleEndian(part, 8, 4, message.size)
            }
            if (to == message.size) part[0] = (part[0].toInt() or 2).toByte()
            message.copyInto(part, start, from, to)
            parts += part
            from = to
        }
        return parts
    }

    private fun readLittleEndian(data: ByteArray, at: Int, size: Int) =
        (0 until size).fold(0) { value, index -> value or ((data[at + index].toInt() and 0xff) shl (8 * index)) }

    private fun writeLittleEndian(data: ByteArray, at: Int, size: Int, value: Int) {
        for (index in 0 until size) data[at + index] = (value shr (8 * index)).toByte()
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("59462f12-9543-9999-12c8-58b459a2712d")
        val CHARACTERISTIC_UUID: UUID = UUID.fromString("023a659e-897e-45e1-b016-007107c96df6")
        private val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        // The MTU the app asks for (500) less the 3-byte ATT header.
        private const val PART_SIZE = 497
    }
}
