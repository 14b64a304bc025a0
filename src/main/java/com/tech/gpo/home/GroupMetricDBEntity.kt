/*
 * Holds a group's stored metric and its update time, both nullable, keyed by groupId.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import com.tech.gpo.home.domain.metrics.GroupMetric
import kotlinx.datetime.Instant

data class GroupMetricDBEntity(
    val groupId: Long,
    val metric: GroupMetric?,
    val lastUpdated: Instant?
) {
    /**
     * The metric is stored as a String and the Instant as a Long.
     */
    class Adapter(
        val metricAdapter: ColumnAdapter<GroupMetric, String>,
        val lastUpdatedAdapter: ColumnAdapter<Instant, Long>,
    )
}
