/*
 * Row model for BLE metrics text from one serial; Adapter stores the receivedOn Instant as a Long
 * column.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

data class ThingBLEMetricsDBEntity(
    val serial: String,
    val metrics: String,
    val receivedOn: Instant,
) {
    class Adapter(
        val receivedOnAdapter: ColumnAdapter<Instant, Long>
    )
}
