// Small working replacement for Espressif's EspTouch v2 library (com.espressif.iot.esptouch2, not
// served here): the members the app's SmartConfigService calls. Listener of a provisioning run.
package com.espressif.iot.esptouch2.provision

interface EspProvisioningListener {
    fun onStart()

    /** A device answered: it took the network and is joining it. */
    fun onResponse(result: EspProvisioningResult?)

    fun onStop()

    fun onError(e: Exception?)
}
