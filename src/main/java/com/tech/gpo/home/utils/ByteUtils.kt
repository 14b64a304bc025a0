package com.tech.gpo.home.utils

/**
 * Reads up to four bytes as an unsigned little-endian number (low byte first).
 */
fun ByteArray.toInt(): Int =
    foldIndexed(0) { index, result, byte -> result or ((byte.toInt() and 0xff) shl (8 * index)) }

/**
 * Four bytes, low byte first.
 */
fun Int.toByteArray(): ByteArray = ByteArray(4) { index -> (this shr (8 * index)).toByte() }

fun ByteArray.toHex(): String = joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }

/**
 * UTF-8 text; malformed bytes throw StringDeserializationException.
 */
fun ByteArray.parseToString(): String =
    try {
        decodeToString(throwOnInvalidSequence = true)
    } catch (e: CharacterCodingException) {
        throw StringDeserializationException(this, e)
    }
