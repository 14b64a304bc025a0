// Small working replacement for Espressif's EspTouch v2 library (com.espressif.iot.esptouch2, not
// served here): the members the app's SmartConfigService calls. The network a device is to join,
// with the AES key (16 bytes) that encrypts it on the air, if one is given.
package com.espressif.iot.esptouch2.provision

import android.content.Context
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EspProvisioningRequest private constructor(
    val ssid: ByteArray?,
    val bssid: ByteArray?,
    val password: ByteArray?,
    val aesKey: ByteArray?,
) {
    /**
     * The datagram sent to the devices: magic "EPRQ", a flags byte (bit 0: encrypted), then the
     * SSID, BSSID and password, each after a length byte. When a key is given those fields are
     * encrypted with AES/CBC/PKCS5Padding, the random IV in front of them.
     */
    internal fun toPacket(): ByteArray {
        val fields = ByteArrayOutputStream()
        listOf(ssid, bssid, password).forEach { field ->
            val bytes = field ?: ByteArray(0)
            fields.write(bytes.size)
            fields.write(bytes)
        }
        val body = aesKey?.let { key ->
            val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            iv + cipher.doFinal(fields.toByteArray())
        } ?: fields.toByteArray()
        val flags = if (aesKey != null) 1 else 0
        return MAGIC + byteArrayOf(flags.toByte()) + body
    }

    class Builder(context: Context) {
        private var ssid: ByteArray? = null
        private var bssid: ByteArray? = null
        private var password: ByteArray? = null
        private var aesKey: ByteArray? = null

        fun setSSID(ssid: ByteArray?) = apply { this.ssid = ssid }

        fun setBSSID(bssid: ByteArray?) = apply { this.bssid = bssid }

        fun setPassword(password: ByteArray?) = apply { this.password = password }

        fun setAESKey(aesKey: ByteArray?) = apply { this.aesKey = aesKey }

        fun build() = EspProvisioningRequest(ssid, bssid, password, aesKey)
    }

    internal companion object {
        val MAGIC = "EPRQ".toByteArray()
    }
}
