/*
 * Two metric origins a thing can report through: SERVER or BLE.
 */
package com.tech.gpo.home.domain.metrics

enum class ThingMetricsSource {
    SERVER, BLE
}
