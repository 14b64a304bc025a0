/*
 * Signals failed byte-to-string conversion, with the bytes passed through toHex in the message.
 */
package com.tech.gpo.home.utils

class StringDeserializationException(data: ByteArray, override val cause: Throwable?) :
    RuntimeException("Failed to convert byte array to string: ${data.toHex()}")
