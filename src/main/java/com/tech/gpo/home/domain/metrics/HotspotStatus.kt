/*
 * Hotspot states, each paired with the integer code that raw metric text uses.
 */
package com.tech.gpo.home.domain.metrics

enum class HotspotStatus(val encodedValue: Int) {
    IDLE(0),
    ON(1),
    CONNECTED(2),
}
