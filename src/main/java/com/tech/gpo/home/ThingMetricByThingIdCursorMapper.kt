/*
 * Reads a metric row through a SqlCursor and hands the thing id, the decoded metric and the
 * decoded timestamp to a caller-supplied mapper.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import com.tech.gpo.home.domain.metrics.ThingMetric

import kotlin.jvm.functions.Function1

import kotlinx.datetime.Instant

internal class ThingMetricByThingIdCursorMapper(
    private val mapper: (
        thingId: Long,
        metric: ThingMetric?,
        lastUpdated: Instant?,
    ) -> Any?,
    private val queries: ThingQueries,
) : Function1<SqlCursor, Any?> {
    override fun invoke(cursor: SqlCursor): Any? {
        // Column 0 must be non-null, or the !! throws. A null in column 1 or 2 skips its adapter
        // and stays null.
        return mapper(
            cursor.getLong(0)!!,
            cursor.getString(1)?.let { queries.`ThingMetricDBEntityAdapter`.`metricAdapter`.decode(it) },
            cursor.getLong(2)?.let { queries.`ThingMetricDBEntityAdapter`.`lastUpdatedAdapter`.decode(it) },
        )
    }
}
