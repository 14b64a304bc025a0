/*
 * Keeps a Compose-observable list of Wi-Fi networks reported by the device with the given serial.
 * initialize fetches the list once and reports whether one came back; startScan then polls in a
 * loop until stopScan or clearing cancels it, and clearing may also disconnect the device.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tech.gpo.home.domain.WifiNetwork
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.WifiPasswordService

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceWifiSearchViewModel(
    private val serial: String,
    private val disconnectDeviceWhenCleared: Boolean,
    private val deviceConnectionService: DeviceConnectionService,
    private val wifiPasswordService: WifiPasswordService,
) : ViewModel() {
    private var networkScanJob: Job? = null
    val networks: SnapshotStateList<WifiNetwork> = mutableStateListOf<WifiNetwork>()

    val boardSupportsClaimOwnershipV2 =
        deviceConnectionService.boardSupportsClaimOwnershipV2

    /**
     * Returns false when the service yields null, leaving networks unchanged.
     */
    suspend fun initialize(): Boolean {
        return deviceConnectionService.getDeviceWifiList(serial)?.let {
            updateNetworks(it)
            true
        } ?: false
    }

    fun startScan() {
        // Cancels any earlier loop, so repeated calls never leave two pollers running.
        networkScanJob?.cancel()
        networkScanJob = viewModelScope.launch {
            do {
                // The wait comes before each fetch, so the first refresh lands 7 seconds after
                // starting; a null result keeps the previous list.
                delay(NETWORKS_CLEAR_PERIOD)
                deviceConnectionService.getDeviceWifiList(serial)?.let {
                    updateNetworks(it)
                }
            } while (true)
        }
    }

    fun stopScan() {
        networkScanJob?.cancel()
        networkScanJob = null
    }

    private fun updateNetworks(wifiList: List<WifiNetwork>) {
        // Clearing before adding replaces the whole list, so networks missing from a fetch
        // disappear.
        networks.clear()
        networks.addAll(wifiList)
    }

    fun networkHasSavedPassword(ssid: String): Boolean {
        return wifiPasswordService.getPassword(ssid) != null
    }

    override fun onCleared() {
        if (disconnectDeviceWhenCleared) {
            deviceConnectionService.disconnect(serial)
        }
    }

    companion object {
        private val NETWORKS_CLEAR_PERIOD = 7.seconds
    }
}
