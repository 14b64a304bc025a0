/*
 * Reads one metric row with a SqlCursor, decodes the metric and timestamp through the queries
 * adapters, and passes all three values to the caller's mapper.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import com.tech.gpo.home.domain.metrics.ThingMetric

import kotlin.jvm.functions.Function1

import kotlinx.datetime.Instant

internal class ThingMetricsByBuildingIdCursorMapper(
    private val mapper: (
        thingId: Long,
        metric: ThingMetric?,
        lastUpdated: Instant?,
    ) -> Any?,
    private val queries: ThingQueries,
) : Function1<SqlCursor, Any?> {
    override fun invoke(cursor: SqlCursor): Any? {
        // A null id in column 0 makes the !! throw. Nulls in columns 1 and 2 bypass decoding and
        // reach the mapper as null.
        return mapper(
            cursor.getLong(0)!!,
            cursor.getString(1)?.let { queries.`ThingMetricDBEntityAdapter`.`metricAdapter`.decode(it) },
            cursor.getLong(2)?.let { queries.`ThingMetricDBEntityAdapter`.`lastUpdatedAdapter`.decode(it) },
        )
    }
}
