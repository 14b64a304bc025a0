/*
 * Maps a metric row from a SqlCursor to the caller's mapper, decoding column 1 into a ThingMetric
 * and column 2 into an Instant through the queries adapters.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import com.tech.gpo.home.domain.metrics.ThingMetric

import kotlin.jvm.functions.Function1

import kotlinx.datetime.Instant

internal class ThingMetricsByGroupIdCursorMapper(
    private val mapper: (
        thingId: Long,
        metric: ThingMetric?,
        lastUpdated: Instant?,
    ) -> Any?,
    private val queries: ThingQueries,
) : Function1<SqlCursor, Any?> {
    override fun invoke(cursor: SqlCursor): Any? {
        // The !! throws when column 0 is null. For columns 1 and 2, ?.let keeps nulls away from
        // the adapters and forwards null instead.
        return mapper(
            cursor.getLong(0)!!,
            cursor.getString(1)?.let { queries.`ThingMetricDBEntityAdapter`.`metricAdapter`.decode(it) },
            cursor.getLong(2)?.let { queries.`ThingMetricDBEntityAdapter`.`lastUpdatedAdapter`.decode(it) },
        )
    }
}
