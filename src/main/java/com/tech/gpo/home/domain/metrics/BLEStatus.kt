/*
 * Enumerates BLE states, each carrying a fixed integer code from 0 to 2.
 */
package com.tech.gpo.home.domain.metrics

enum class BLEStatus(val encodedValue: Int) {
    IDLE(0),
    ON(1),
    CONNECTED(2),
}
