/*
 * Maps a 19-column Thing row into a result chosen by the caller, with no local-configuration or
 * metric columns. Required columns use !! and throw NullPointerException on null. Optional columns
 * go through ?.let, so an adapter only ever receives a present value. Enums, timestamps and JSON
 * are decoded from text and long columns by the adapters in queries.ThingDBEntityAdapter.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor
import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.ConnectionType
import com.tech.gpo.home.domain.ThingStatus
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement

internal class ThingQueriesSelectThingBySerial1<out T : Any>(
    private val mapper: (Long, String, String, Long?, Long, Int?, Long?, ThingStatus, Instant?, Instant?, ConnectionType?, String?, ConnectionStatus, JsonElement?, JsonElement?, AccessLevel, Long, Boolean, Long) -> T,
    private val queries: ThingQueries,
) : (SqlCursor) -> T {
    /**
     * Column 5 is read as a Long and decoded into an Int by ownerIdAdapter. Columns 8 and 9 become
     * Instant, columns 13 and 14 become JsonElement, and column 17 is read as a Boolean. The
     * indexes follow the query's SELECT order, so adding or moving a column there means shifting
     * these reads and the mapper type.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getLong(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getLong(3),
        cursor.getLong(4)!!,
        cursor.getLong(5)?.let { queries.ThingDBEntityAdapter.ownerIdAdapter.decode(it) },
        cursor.getLong(6),
        queries.ThingDBEntityAdapter.statusAdapter.decode(cursor.getString(7)!!),
        cursor.getLong(8)?.let { queries.ThingDBEntityAdapter.firstConnectionTimeAdapter.decode(it) },
        cursor.getLong(9)?.let { queries.ThingDBEntityAdapter.mostRecentConnectionTimeAdapter.decode(it) },
        cursor.getString(10)?.let { queries.ThingDBEntityAdapter.mainConnectionTypeAdapter.decode(it) },
        cursor.getString(11),
        queries.ThingDBEntityAdapter.connectionStatusAdapter.decode(cursor.getString(12)!!),
        cursor.getString(13)?.let { queries.ThingDBEntityAdapter.upstreamConfigurationAdapter.decode(it) },
        cursor.getString(14)?.let { queries.ThingDBEntityAdapter.downstreamConfigurationAdapter.decode(it) },
        queries.ThingDBEntityAdapter.accessLevelAdapter.decode(cursor.getString(15)!!),
        cursor.getLong(16)!!,
        cursor.getBoolean(17)!!,
        cursor.getLong(18)!!
    )
}
