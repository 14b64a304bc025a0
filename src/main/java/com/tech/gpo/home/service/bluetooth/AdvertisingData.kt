/*
 * Holds one device snapshot by serial: two temperatures, voltage, current, board clock time,
 * visible and ready flags, and last-seen time.
 */
package com.tech.gpo.home.service.bluetooth

import kotlinx.datetime.Instant

data class AdvertisingData(
    val serial: String,
    val innerTemperature: Float,
    val outerTemperature: Float,
    val voltage: Float,
    val current: Float,
    val boardTime: Instant,
    val visible: Boolean,
    val ready: Boolean,
    val lastSeenAdvertising: Instant,
)
