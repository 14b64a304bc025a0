/*
 * Reads a configuration row through a SqlCursor and converts each stored value with the adapters
 * from queries. It then gives all eleven values, in column order, to the mapper supplied by the
 * caller, which decides what object the row becomes.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import com.tech.gpo.home.domain.TimerShortDTO

import kotlin.jvm.functions.Function1

import kotlinx.datetime.Instant

internal class ThingConfigurationByThingSerialCursorMapper(
    private val mapper: (
        id: Long,
        enabled: Boolean?,
        activeModeId: Int?,
        manualModeTemperature: Float?,
        maxDefinedTemperature: Float?,
        maxSurfaceTemperature: Float?,
        label: String?,
        note: String?,
        lastUpdated: Instant?,
        timer: TimerShortDTO?,
        version: Long?,
    ) -> Any?,
    private val queries: ThingQueries,
) : Function1<SqlCursor, Any?> {
    override fun invoke(cursor: SqlCursor): Any? {
        // The !! on column 0 throws if the id is missing. Every other column may be null, and
        // ?.let leaves a null as null without invoking its adapter. Longs decode to Int and
        // Instant, Doubles to Float, and the column 9 String to the timer.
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
