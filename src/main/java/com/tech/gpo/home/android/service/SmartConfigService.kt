/*
 * Sends Wi-Fi credentials to devices over ESPTouch v2 through one shared EspProvisioner. startSync
 * and connect each start an operation with a private listener. On error, a listener logs and stops
 * its own operation, and the provisioning listener forwards the provisioner's stop event to the
 * caller. stopSync and stopConnecting end those operations one at a time, and cleanUp ends both at
 * once.
 */
package com.tech.gpo.home.android.service

import android.content.Context
import android.util.Log
import com.espressif.iot.esptouch2.provision.EspProvisioner
import com.espressif.iot.esptouch2.provision.EspProvisioningListener
import com.espressif.iot.esptouch2.provision.EspProvisioningRequest
import com.espressif.iot.esptouch2.provision.EspProvisioningResult
import com.espressif.iot.esptouch2.provision.EspSyncListener

class SmartConfigService(private val context: Context) {

    private val provisioner = EspProvisioner(context)

    fun startSync() {
        provisioner.startSync(SyncListener(provisioner))
    }

    fun stopSync() {
        provisioner.stopSync()
    }

    /**
     * ssid and bssid are raw bytes, as WifiService produces them; the password is encoded as
     * UTF-8, and the AES key is taken from the bytes of AES_KEY.
     */
    fun connect(ssid: ByteArray, bssid: ByteArray, password: String, onStop: () -> Unit) {
        val request = EspProvisioningRequest.Builder(context)
            .setSSID(ssid)
            .setBSSID(bssid)
            .setPassword(password.toByteArray())
            .setAESKey(AES_KEY.toByteArray())
            .build()
        provisioner.startProvisioning(request, ProvisionListener(provisioner, onStop))
    }

    fun stopConnecting() {
        provisioner.stopProvisioning()
    }

    fun cleanUp() {
        provisioner.stopSync()
        provisioner.stopProvisioning()
    }

    private class SyncListener(private val provisioner: EspProvisioner) : EspSyncListener {
        override fun onStart() {}

        override fun onStop() {}

        override fun onError(e: Exception?) {
            Log.d(TAG, "Sync error")
            e?.printStackTrace()
            provisioner.stopSync()
        }
    }

    private class ProvisionListener(
        private val provisioner: EspProvisioner,
        private val onStopCallback: () -> Unit,
    ) : EspProvisioningListener {
        override fun onStart() {}

        /**
         * This is the only event reported back to the caller of connect; results and errors are
         * not passed on.
         */
        override fun onStop() {
            onStopCallback()
        }

        override fun onResponse(result: EspProvisioningResult?) {}

        override fun onError(e: Exception?) {
            Log.d(TAG, "Provisioning error")
            e?.printStackTrace()
            provisioner.stopProvisioning()
        }
    }

    companion object {
        /**
         * The !! cannot fail, since a named class always has a simple name.
         */
        private val TAG = SmartConfigService::class.simpleName!!
        private const val AES_KEY = "1234567890123456"
    }
}
