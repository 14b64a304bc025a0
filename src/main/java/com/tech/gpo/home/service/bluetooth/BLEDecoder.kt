/*
 * Splits outgoing messages into header-prefixed parts and rebuilds incoming parts into whole
 * messages, checked with a 16-bit byte-sum checksum. encodeMessage writes the message number and
 * offset into every part, and the flags, total length and checksum only into the first one.
 * BLEDecoder treats offset 0 as the start of a new message. It keeps one message in progress in
 * shared fields, all changed only under its mutex, so every part of a message must arrive before
 * the next message's first part.
 */
package com.tech.gpo.home.service.bluetooth

import com.tech.gpo.home.utils.toByteArray
import com.tech.gpo.home.utils.toInt
import io.github.aakira.napier.Napier
import kotlin.experimental.or
import kotlin.math.min
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BLEDecoder(private val onMessageDecoded: (messageNumber: UByte, message: ByteArray) -> Unit) {
    companion object {
        private val TAG = BLEDecoder::class.simpleName!!
    }

    /**
     * Running 16-bit sum of the data bytes received so far; it wraps modulo 65536, matching the
     * low two bytes the encoder sends.
     */
    private var checkSum = 0.toUShort()
    private var currentMessageNumber: UByte = 0.toUByte()
    private var receivedCheckSum = 0.toUShort()
    private var buffer = byteArrayOf()
    private val mutex = Mutex()

    // Collects message parts into the buffer and reports the message once it is complete and its checksum matches
    internal suspend fun processMessage(part: ByteArray) {
        // The mutex makes concurrent callers take turns, since every field below is read and
        // rewritten for each part.
        mutex.withLock {
            if (part.size < Offset.DATA.value) {
                Napier.w(tag = TAG) { "Received message part that is too short: ${part.size} bytes" }
                return
            }
            val messageNumber = part[Offset.MESSAGE_NUMBER.value].toUByte()
            val offset =
                part.copyOfRange(Offset.OFFSET.value, Offset.OFFSET.value + 4)
                    .toInt()
            if (offset < 0) {
                Napier.w(tag = TAG) { "Received message part with invalid offset: $offset" }
                return
            }
            // Only offset 0 marks a first part; the flag bits in the header are not read here.
            val isFirst = offset == 0
            if (isFirst) {
                if (part.size < Offset.FIRST_MESSAGE_DATA.value) {
                    Napier.w(tag = TAG) { "Received message part that is too short: ${part.size} bytes" }
                    return
                }
                val messageLength = part.copyOfRange(
                    Offset.MESSAGE_LENGTH.value,
                    Offset.MESSAGE_LENGTH.value + 4
                ).toInt().toInt()
                if (messageLength < 0) {
                    Napier.w(tag = TAG) { "Received message with invalid length: $messageLength" }
                    return
                }
                // A new first part drops any unfinished message, whatever its number.
                checkSum = 0.toUShort()
                receivedCheckSum = part.copyOfRange(
                    Offset.CHECKSUM.value,
                    Offset.CHECKSUM.value + 2
                ).toInt().toUShort()
                buffer = ByteArray(messageLength)
                currentMessageNumber = messageNumber
            } else if (messageNumber != currentMessageNumber) {
                Napier.w(tag = TAG) { "Received part of message #${messageNumber.toUByte()} before receiving first part" }
                return
            }
            val start =
                (if (isFirst) Offset.FIRST_MESSAGE_DATA else Offset.DATA).value
            // The sum is widened to Long so a very large offset cannot wrap to a negative value
            // and pass the bound check.
            if (buffer.size.toLong() < offset.toLong() + part.size - start) {
                Napier.w(tag = TAG) { "Insufficient buffer space: received corrupted messages" }
                return
            }
            part.copyInto(destination = buffer, destinationOffset = offset, startIndex = start)
            // Update checksum
            for (i in (start..part.lastIndex)) {
                checkSum = (checkSum + part[i].toUByte()).toUShort()
            }
            // The part whose data ends exactly at the buffer end decides completion; received
            // bytes are not counted. The copy keeps later writes into buffer out of the caller's
            // array.
            if (offset + part.size - start == buffer.size) {
                if (checkSum == receivedCheckSum) {
                    onMessageDecoded(currentMessageNumber, buffer.copyOf())
                } else {
                    Napier.w(tag = TAG) { "Message checksum didn't match" }
                }
            }
        }
    }
}

// Splits a message into parts of at most partSize bytes, each with its header
fun encodeMessage(messageNumber: UByte, message: ByteArray, partSize: Int): List<ByteArray> {
    if (partSize < Offset.FIRST_MESSAGE_DATA.value) {
        Napier.w(tag = "BLE message encoder") { "Mtu is too small, can't fit message" }
        return listOf()
    }
    val messages = mutableListOf<ByteArray>()
    val size = message.size
    var from = 0
    // An empty message gives no parts at all.
    while (from < size) {
        val start =
            (if (from == 0) Offset.FIRST_MESSAGE_DATA else Offset.DATA).value
        // Each part's data fills partSize minus that part's header; with partSize 20 and a first
        // header of h bytes, the first part carries up to 20 - h bytes and the second starts at
        // that offset.
        val to = min(from + partSize - start, size)
        val length = start + to - from
        val part = ByteArray(length)
        part[Offset.MESSAGE_NUMBER.value] = messageNumber.toByte()
        if (from == 0) {
            part[Offset.FLAGS.value] =
                part[Offset.FLAGS.value] or (1 shl Bit.IS_FIRST.value).toByte()
            // Checksum: sum of the message bytes, stored low byte first
            val checkSum = message.sumOf { it.toUByte().toInt() }
            part[Offset.CHECKSUM.value] = checkSum.toByte()
            part[Offset.CHECKSUM.value + 1] = checkSum.shr(8).toByte()
            message.size.toByteArray().copyInto(part, Offset.MESSAGE_LENGTH.value)
        }
        from.toByteArray().copyInto(part, Offset.OFFSET.value)
        message.copyInto(part, start, from, to)
        // A message that fits in one part gets both the first and the last bits.
        if (to >= size) {
            part[Offset.FLAGS.value] = part[Offset.FLAGS.value] or (1 shl Bit.IS_LAST.value).toByte()
        }
        from = to
        messages.add(part)
    }
    return messages
}
