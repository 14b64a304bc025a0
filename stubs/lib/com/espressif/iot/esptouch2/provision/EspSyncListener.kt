// Small working replacement for Espressif's EspTouch v2 library (com.espressif.iot.esptouch2, not
// served here): the members the app's SmartConfigService calls. Listener of the sync broadcast.
package com.espressif.iot.esptouch2.provision

interface EspSyncListener {
    fun onStart()

    fun onStop()

    fun onError(e: Exception?)
}
