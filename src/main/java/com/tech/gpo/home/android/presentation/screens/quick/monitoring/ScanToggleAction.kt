/*
 * Starts a scan if isScanning was false when this was built, otherwise stops all scans; the flag
 * is read once at construction.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

internal class ScanToggleAction(
    private val isScanning: Boolean,
    private val onStartScan: () -> Int,
    private val onStopAllScans: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        if (!isScanning) {
            // The Int returned by onStartScan is discarded.
            onStartScan()
        } else {
            onStopAllScans()
        }
    }
}
