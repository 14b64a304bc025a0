/*
 * Stores a ByteArray as a single Base64 string in any kotlinx.serialization format, so binary
 * fields are carried as text, and decoding reverses this.
 */
package com.tech.gpo.home.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * A ByteArray as Base64 text.
 */
@OptIn(ExperimentalEncodingApi::class)
object ByteArrayAsBase64Serializer : KSerializer<ByteArray> {
    /**
     * Declared as a primitive string, so formats write one string value instead of a list of
     * numbers.
     */
    override val descriptor = PrimitiveSerialDescriptor("ByteArrayAsBase64", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ByteArray) = encoder.encodeString(Base64.encode(value))

    /**
     * Text that is not valid Base64 makes Base64.decode throw, and that fails the whole decode.
     */
    override fun deserialize(decoder: Decoder): ByteArray = Base64.decode(decoder.decodeString())
}
