// Small working replacement for Espressif's EspTouch v2 library (com.espressif.iot.esptouch2, not
// served here): the members the app's SmartConfigService calls. A device's answer: where it sent
// it from and its own BSSID (six bytes, as hex digits separated by colons).
package com.espressif.iot.esptouch2.provision

import java.net.InetAddress

data class EspProvisioningResult(val address: InetAddress, val bssid: String)
