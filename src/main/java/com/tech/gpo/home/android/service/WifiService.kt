/*
 * Tracks the SSID and BSSID of the current Wi-Fi network as raw bytes for other services to read.
 * On Android 12 (API 31) and later, construction registers a network callback that refreshes both
 * values whenever Wi-Fi capabilities change, and cleanUp unregisters it. On older versions nothing
 * is registered, and callers must call refreshSsid to read the connection info from WifiManager.
 * In both cases, an unknown SSID or a missing BSSID leaves the value null.
 */
package com.tech.gpo.home.android.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

class WifiService(private val context: Context) {

    /**
     * Volatile because the callback writes these fields on a ConnectivityManager thread while
     * callers read them on other threads.
     */
    @Volatile
    var ssid: ByteArray? = null
        private set

    @Volatile
    var bssid: ByteArray? = null
        private set

    @Volatile
    private var connectivityManager: ConnectivityManager? = null

    @Volatile
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            // Kept so that cleanUp can unregister this exact instance.
            networkCallback = getNetworkCallback()
            connectivityManager!!.registerNetworkCallback(networkRequest, networkCallback!!)
        }
    }

    fun getNetworkCallback(): ConnectivityManager.NetworkCallback {
        // FLAG_INCLUDE_LOCATION_INFO makes transportInfo carry the real SSID and BSSID rather than
        // redacted values.
        return object : ConnectivityManager.NetworkCallback(
            ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO
        ) {
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                val wifiInfo = networkCapabilities.transportInfo as? WifiInfo
                ssid = wifiInfo?.ssid?.let { parseSsid(it) }
                bssid = wifiInfo?.bssid?.let { parseBssid(it) }
            }
        }
    }

    fun refreshSsid() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            ssid = wifiInfo.ssid.let { parseSsid(it) }
            bssid = wifiInfo.bssid?.let { parseBssid(it) }
        }
    }

    fun cleanUp() {
        if (networkCallback != null) {
            connectivityManager!!.unregisterNetworkCallback(networkCallback!!)
        }
    }

    companion object {
        // Quoted SSIDs are taken as text, unquoted ones as pairs of hex digits.
        private fun parseSsid(ssid: String): ByteArray? {
            // For example, "abc" in quotes yields the 3 bytes of abc, and 0a1b yields 0x0A, 0x1B;
            // parsing as UByte first lets ff become byte -1 instead of overflowing Byte.
            return if (ssid == "<unknown ssid>") null
            else if (ssid.startsWith("\"") && ssid.endsWith("\"")) ssid.substring(1 until ssid.lastIndex)
                .toByteArray()
            else ssid.chunked(2).map { it.toUByte(16).toByte() }.toByteArray()
        }

        private fun parseBssid(bssid: String?): ByteArray? {
            return bssid?.split(":")?.map { it.toUByte(16).toByte() }?.toByteArray()
        }
    }
}
