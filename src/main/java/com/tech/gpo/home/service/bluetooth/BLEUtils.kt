/*
 * Parses BLE advertisement bytes: one function pulls the manufacturer-specific payload out of the
 * advertising structures, and the other decodes that payload's fixed layout into AdvertisingData.
 */
package com.tech.gpo.home.service.bluetooth

import com.tech.gpo.home.utils.toInt
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

fun ByteArray.extractManufacturerData(): ByteArray {
    val data = mutableListOf<Byte>()
    var i = 0
    // Each structure is a length byte, then a type byte and length - 1 data bytes, so the next
    // starts length + 1 later. Type 255 payloads are joined: 3, 0xFF, a, b, 2, 0x01, c gives a, b.
    // An overrunning structure ends the walk.
    while (i + 1 < size) {
        val length = this[i].toInt() and 0xff
        val type = this[i + 1].toInt() and 0xff
        if (i + length + 1 > size) break
        if (type == 255) {
            data.addAll(copyOfRange(i + 2, i + length + 1).toList())
        }
        i += length + 1
    }
    return data.toByteArray()
}

fun ByteArray.toAdvertisingData(): AdvertisingData? {
    // Version (1) + Firmware revision (1) + Firmware minor (1) + Firmware major (1) +
    // Device type (1) + Board time (4) + Inner temperature (2) + Outer temperature (2) +
    // Voltage (2) + Current (2) + Serial (11) + Flags (1) + Reserved (5) = 34
    if (size < BLEOffset.END.value) {
        return null
    }

    // Serial number: Read until first 0 byte or the end of the serial field
    var serialEnd = BLEOffset.SERIAL.value
    while (serialEnd < BLEOffset.FLAGS.value && this[serialEnd] != 0.toByte()) {
        ++serialEnd
    }

    val flags = copyOfRange(BLEOffset.FLAGS.value, BLEOffset.RESERVED.value).toInt()
    val hasOwner = (flags and (1 shl FlagsBit.HAS_OWNER.value)) != 0
    val canBeReassigned = (flags and (1 shl FlagsBit.CAN_BE_REASSIGNED.value)) != 0
    val ready = (flags and (1 shl FlagsBit.READY.value)) != 0

    // Temperatures are signed tenths, so a raw 65336 becomes -200 and -20.0, while voltage and
    // current stay unsigned and give 6533.6. Board time goes through UInt so large seconds stay
    // positive. A device is visible when unowned or reassignable.
    return AdvertisingData(
        serial = String(
            this, BLEOffset.SERIAL.value, serialEnd - BLEOffset.SERIAL.value, Charsets.UTF_8
        ), // Trim zeroes
        boardTime = Instant.fromEpochSeconds(
            copyOfRange(
                BLEOffset.BOARD_TIME.value, BLEOffset.INNER_TEMPERATURE.value
            ).toInt().toUInt().toLong(),
            0
        ),
        innerTemperature = copyOfRange(
            BLEOffset.INNER_TEMPERATURE.value, BLEOffset.OUTER_TEMPERATURE.value
        ).toInt().toShort() / 10f,
        outerTemperature = copyOfRange(
            BLEOffset.OUTER_TEMPERATURE.value, BLEOffset.VOLTAGE.value
        ).toInt().toShort() / 10f,
        voltage = copyOfRange(BLEOffset.VOLTAGE.value, BLEOffset.CURRENT.value).toInt() / 10f,
        current = copyOfRange(BLEOffset.CURRENT.value, BLEOffset.SERIAL.value).toInt() / 10f,
        visible = !hasOwner || canBeReassigned,
        ready = ready,
        lastSeenAdvertising = Clock.System.now(),
    )
}
