/*
 * Reads one 33-column row and hands the values to a mapper chosen by the caller, decoding stored
 * types through the adapters held by queries. Columns 0 to 18 are read and decoded exactly as in
 * ThingQueriesSelectThingBySerial1. Columns 21 to 28 go through
 * ThingLocalConfigurationDBEntityAdapter, and columns 31 and 32 go through
 * ThingMetricDBEntityAdapter. Columns 19, 20, 29 and 30 are passed on without decoding.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor
import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.ConnectionType
import com.tech.gpo.home.domain.ThingStatus
import com.tech.gpo.home.domain.TimerShortDTO
import com.tech.gpo.home.domain.metrics.ThingMetric
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement

// Reads one joined Thing / ThingLocalConfiguration / ThingMetric row; the joined columns may all be null.
internal class ThingQueriesSelectAllThings1<out T : Any>(
    private val mapper: (Long, String, String, Long?, Long, Int?, Long?, ThingStatus, Instant?, Instant?, ConnectionType?, String?, ConnectionStatus, JsonElement?, JsonElement?, AccessLevel, Long, Boolean, Long, Long?, Boolean?, Int?, Float?, Float?, Float?, String?, String?, Instant?, TimerShortDTO?, Long?, Long?, ThingMetric?, Instant?) -> T,
    private val queries: ThingQueries,
) : (SqlCursor) -> T {
    /**
     * Indexes must follow the SELECT column order. A column read with !! throws
     * NullPointerException when it is null. A column read with ?.let stays null and never reaches
     * its adapter, which is how a Thing with no joined rows still maps. Some columns change type
     * on the way: column 5 is read as a Long and decoded into an Int, and columns 22 to 24 are
     * read as Double and decoded into Float. A change to the query means updating these reads, the
     * mapper type and SelectAllThings together.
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
        cursor.getLong(18)!!,
        cursor.getLong(19),
        cursor.getBoolean(20),
        cursor.getLong(21)?.let { queries.ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
        cursor.getDouble(22)?.let { queries.ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
        cursor.getDouble(23)?.let { queries.ThingLocalConfigurationDBEntityAdapter.maxDefinedTemperatureAdapter.decode(it) },
        cursor.getDouble(24)?.let { queries.ThingLocalConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
        cursor.getString(25),
        cursor.getString(26),
        cursor.getLong(27)?.let { queries.ThingLocalConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
        cursor.getString(28)?.let { queries.ThingLocalConfigurationDBEntityAdapter.timerAdapter.decode(it) },
        cursor.getLong(29),
        cursor.getLong(30),
        cursor.getString(31)?.let { queries.ThingMetricDBEntityAdapter.metricAdapter.decode(it) },
        cursor.getLong(32)?.let { queries.ThingMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
    )
}
