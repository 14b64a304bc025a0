/*
 * Binds a `BuildingMetricDBEntity` to statement parameters 0 to 2: the building id, the metric
 * encoded as a String, and `lastUpdated` encoded as a Long. These indexes must match the order of
 * placeholders in the statement this binder is used with.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

class MetricStatementBinder (
    val buildingMetricDBEntity: BuildingMetricDBEntity,
    private val buildingQueries: BuildingQueries
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(
        p1: SqlPreparedStatement
    ) {
        p1.bindLong(
            0,
            buildingMetricDBEntity.buildingId
        )
        p1.bindString(
            1,
            buildingMetricDBEntity.metric?.let {
                buildingQueries.BuildingMetricDBEntityAdapter.metricAdapter.encode(it)
            }
        )
        p1.bindLong(
            2,
            buildingMetricDBEntity.lastUpdated?.let {
                buildingQueries.BuildingMetricDBEntityAdapter.lastUpdatedAdapter.encode(it)
            }
        )
    }
}
