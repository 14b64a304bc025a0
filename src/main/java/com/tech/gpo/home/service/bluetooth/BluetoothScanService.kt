/*
 * Runs at most one BLE scan at a time through the Nordic scanner compat library, filtered to a
 * single service UUID and passing each match to a caller-supplied function. Both methods lock the
 * instance, so the stored callback, which stopScan needs to end the scan, is never swapped while
 * either call is running.
 */
package com.tech.gpo.home.service.bluetooth

import android.os.ParcelUuid
import android.util.Log
import java.util.UUID
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

class BluetoothScanService {
    companion object {
        private val TAG = BluetoothScanService::class.simpleName!!
    }

    private var scanCallback: ScanCallback? = null

    fun scan(onDeviceFound: (ScanResult) -> Unit): Boolean {
        synchronized(this) {
            try {
                // A scan still running is stopped first, so its callback is not lost.
                stopScan()
                val scanner = BluetoothLeScannerCompat.getScanner()
                val scanFilter = ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid(UUID.fromString("59462f12-9543-9999-12c8-58b459a2712d")))
                    .build()
                // Low-latency mode with legacy off also picks up extended advertisements; batching
                // is used only where the hardware supports it.
                val scanSettings = ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setUseHardwareBatchingIfSupported(true)
                    .build()
                val scanCallback = object : ScanCallback() {
                    override fun onScanResult(callbackType: Int, result: ScanResult) {
                        super.onScanResult(callbackType, result)
                        onDeviceFound(result)
                    }
                }
                this.scanCallback = scanCallback
                scanner.startScan(listOf(scanFilter), scanSettings, scanCallback)
                return true
            } catch (e: Exception) {
                Log.d(TAG, "Bluetooth scan error: $e")
                return false
            }
        }
    }

    fun stopScan() {
        synchronized(this) {
            // Does nothing when no callback is stored, so calling it twice or before any scan has
            // no effect.
            this.scanCallback?.let { callback ->
                val scanner = BluetoothLeScannerCompat.getScanner()
                scanner.stopScan(callback)
                this.scanCallback = null
            }
        }
    }
}
