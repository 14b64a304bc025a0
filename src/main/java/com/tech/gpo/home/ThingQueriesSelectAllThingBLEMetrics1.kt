/*
 * Maps a row of two strings and one long into a result chosen by the caller, with column 2 decoded
 * into an Instant by receivedOnAdapter.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.Instant

internal class ThingQueriesSelectAllThingBLEMetrics1<out T : Any>(
    private val mapper: (String, String, Instant) -> T,
    private val queries: ThingQueries,
) : (SqlCursor) -> T {
    /**
     * All three columns are asserted with !!, so a null in any of them throws NullPointerException
     * instead of reaching the mapper.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        queries.ThingBLEMetricsDBEntityAdapter.receivedOnAdapter.decode(cursor.getLong(2)!!)
    )
}
