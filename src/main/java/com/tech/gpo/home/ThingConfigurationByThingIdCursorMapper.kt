/*
 * Reads one row through a SqlCursor and decodes stored values into domain types with the adapters
 * held by queries. It then hands the eleven values, in column order, to a caller-supplied mapper,
 * which picks the result type.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import com.tech.gpo.home.domain.TimerShortDTO

import kotlin.jvm.functions.Function1

import kotlinx.datetime.Instant

internal class ThingConfigurationByThingIdCursorMapper(
    private val mapper: (
        thingId: Long,
        isEnabled: Boolean?,
        activeModeId: Int?,
        manualModeTemperature: Float?,
        maxDefinedTemperature: Float?,
        maxSurfaceTemperature: Float?,
        name: String?,
        note: String?,
        lastUpdated: Instant?,
        timer: TimerShortDTO?,
        version: Long?,
    ) -> Any?,
    private val queries: ThingQueries,
) : Function1<SqlCursor, Any?> {
    override fun invoke(cursor: SqlCursor): Any? {
        // Column 0 must be non-null, or the !! throws. The other columns may be null, and ?.let
        // passes a null through without calling the adapter. Stored Longs decode to Int and
        // Instant, Doubles decode to Float, and the String in column 9 decodes to the timer.
        return mapper(
            cursor.getLong(0)!!,
           cursor.getBoolean(1),
            cursor.getLong(2)?.let { queries.`ThingLocalConfigurationDBEntityAdapter`.`activeModeIdAdapter`.decode(it) },
            cursor.getDouble(3)?.let { queries.`ThingLocalConfigurationDBEntityAdapter`.`manualModeTemperatureAdapter`.decode(it) },
            cursor.getDouble(4)?.let { queries.`ThingLocalConfigurationDBEntityAdapter`.`maxDefinedTemperatureAdapter`.decode(it) },
            cursor.getDouble(5)?.let { queries.`ThingLocalConfigurationDBEntityAdapter`.`maxSurfaceTemperatureAdapter`.decode(it) },
            cursor.getString(6),
            cursor.getString(7),
            cursor.getLong(8)?.let { queries.`ThingLocalConfigurationDBEntityAdapter`.`lastUpdatedAdapter`.decode(it) },
            cursor.getString(9)?.let { queries.`ThingLocalConfigurationDBEntityAdapter`.`timerAdapter`.decode(it) },
            cursor.getLong(10),
        )
    }
}
