// Small working replacement for Espressif's EspTouch v2 library (com.espressif.iot.esptouch2, not
// served here): the members the app's SmartConfigService calls. Sync broadcasts small UDP packets
// that let devices waiting for a network find the phone's channel; provisioning broadcasts the
// request over UDP and reports each device that answers (with its BSSID, six bytes) until it is
// stopped or PROVISIONING_TIME has passed. Packets go to the broadcast address of the phone's
// Wi-Fi (from its DHCP info), port DEVICE_PORT.
// The broadcast format is its own, not EspTouch v2's: it would not provision a real panel.
package com.espressif.iot.esptouch2.provision

import android.content.Context
import android.net.wifi.WifiManager
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class EspProvisioner(private val context: Context) {
    private val scope = CoroutineScope(Dispatchers.IO)
    private var syncJob: Job? = null
    private var syncListener: EspSyncListener? = null
    private var provisioningJob: Job? = null
    private var provisioningListener: EspProvisioningListener? = null

    @Synchronized
    fun startSync(listener: EspSyncListener?) {
        stopSync()
        syncListener = listener
        syncJob = scope.launch {
            listener?.onStart()
            try {
                DatagramSocket().use { socket ->
                    socket.broadcast = true
                    val packet = DatagramPacket(SYNC_PACKET, SYNC_PACKET.size, broadcastAddress(), DEVICE_PORT)
                    while (isActive) {
                        socket.send(packet)
                        delay(SYNC_INTERVAL_MILLIS)
                    }
                }
            } catch (e: IOException) {
                listener?.onError(e)
            }
        }
    }

    @Synchronized
    fun stopSync() {
        val job = syncJob ?: return
        syncJob = null
        job.cancel()
        syncListener?.onStop()
    }

    @Synchronized
    fun startProvisioning(request: EspProvisioningRequest, listener: EspProvisioningListener?) {
        stopProvisioning()
        provisioningListener = listener
        val job = scope.launch {
            listener?.onStart()
            try {
                DatagramSocket().use { socket ->
                    socket.broadcast = true
                    socket.soTimeout = RESEND_INTERVAL_MILLIS
                    val payload = request.toPacket()
                    val packet = DatagramPacket(payload, payload.size, broadcastAddress(), DEVICE_PORT)
                    val answered = mutableSetOf<String>()
                    val response = DatagramPacket(ByteArray(BSSID_LENGTH), BSSID_LENGTH)
                    val end = System.currentTimeMillis() + PROVISIONING_TIME_MILLIS
                    while (isActive && System.currentTimeMillis() < end) {
                        socket.send(packet)
                        try {
                            response.length = BSSID_LENGTH
                            socket.receive(response)
                        } catch (e: SocketTimeoutException) {
                            continue
                        }
                        if (response.length != BSSID_LENGTH) continue
                        val bssid = response.data.joinToString(":") { "%02x".format(it) }
                        if (answered.add(bssid)) listener?.onResponse(EspProvisioningResult(response.address, bssid))
                    }
                }
            } catch (e: IOException) {
                listener?.onError(e)
                return@launch
            }
            finishProvisioning(coroutineContext[Job])
        }
        provisioningJob = job
    }

    @Synchronized
    private fun finishProvisioning(job: Job?) {
        if (provisioningJob === job) stopProvisioning()
    }

    @Synchronized
    fun stopProvisioning() {
        val job = provisioningJob ?: return
        provisioningJob = null
        job.cancel()
        provisioningListener?.onStop()
    }

    /** The Wi-Fi network's broadcast address; 255.255.255.255 without DHCP info. */
    private fun broadcastAddress(): InetAddress {
        val dhcp = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).dhcpInfo
        val address = (dhcp?.ipAddress ?: 0) and (dhcp?.netmask ?: 0) or (dhcp?.netmask ?: 0).inv()
        // DhcpInfo holds addresses low byte first.
        return InetAddress.getByAddress(ByteArray(4) { (address shr (8 * it)).toByte() })
    }

    private companion object {
        const val DEVICE_PORT = 7001
        const val BSSID_LENGTH = 6
        const val SYNC_INTERVAL_MILLIS = 100L
        const val RESEND_INTERVAL_MILLIS = 200
        const val PROVISIONING_TIME_MILLIS = 90_000L
        val SYNC_PACKET = "EPSY".toByteArray()
    }
}
