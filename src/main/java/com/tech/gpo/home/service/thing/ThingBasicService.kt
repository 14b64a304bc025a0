package com.tech.gpo.home.service.thing

import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.service.NetworkMonitoringService
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

/**
 * The when has no else, so every new Thing subtype needs a branch here.
 */
private fun Thing.fillInOnlineStatus(bleDevices: List<GPOBluetoothDeviceData>,authenticationErrorDevices: Set<String>): Thing = when(this){
    is HeatingPanel -> copy(
        configuration = configuration.fillInOnlineStatus(this.serial, bleDevices, authenticationErrorDevices)
    )
}

private fun HeatingPanelUIConfiguration.fillInOnlineStatus(serial: String,bleDevices: List<GPOBluetoothDeviceData>,authenticationErrorDevices: Set<String>): HeatingPanelUIConfiguration{
    // Only the first BLE device with a matching serial counts; no match means not connected.
    val deviceData = bleDevices.firstOrNull { device -> device.serial == serial }
    val isConnectedBle = deviceData?.isConnected ?: false
    // Wi-Fi needs both the panel's Wi-Fi flag and app connectivity; either link makes it online.
    val isOnline = connectedWifi && NetworkMonitoringService.applicationIsOnline.value
    return copy(
        isOnline = isConnectedBle || isOnline,
        wifiOnline = isOnline,
        bleConnected = isConnectedBle,
        bleAuthenticationError =  authenticationErrorDevices.contains(serial)
    )
}
