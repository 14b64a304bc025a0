/*
 * Mirrors one stored metric row for a building id, where both the metric and its update time may
 * be null.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import com.tech.gpo.home.domain.metrics.BuildingMetric
import kotlinx.datetime.Instant

data class BuildingMetricDBEntity(
    val buildingId: Long,
    val metric: BuildingMetric?,
    val lastUpdated: Instant?,
) {
    /**
     * Holds ColumnAdapters that map the metric to a String column and the Instant to a Long
     * column.
     */
    class Adapter(
        val metricAdapter: ColumnAdapter<BuildingMetric, String>,
        val lastUpdatedAdapter: ColumnAdapter<Instant, Long>,
    )
}
