/*
 * Models a stored metric row for a thing; the nested Adapter maps the metric to a String column
 * and lastUpdated to a Long.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter

import com.tech.gpo.home.domain.metrics.ThingMetric

import kotlinx.datetime.Instant

data class ThingMetricDBEntity(
    val thingId: Long,
    val metric: ThingMetric?,
    val lastUpdated: Instant?,
) {
    class Adapter(
        val metricAdapter: ColumnAdapter<ThingMetric, String>,
        val lastUpdatedAdapter: ColumnAdapter<Instant, Long>,
    )
}
