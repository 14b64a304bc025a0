/*
 * Binds a group configuration entity to eight parameters, indexes 0 to 7, encoding each nullable
 * field with its own adapter from the queries object only when the value is present.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceGroupConfigurationBinder(
    private val entity: GroupConfigurationDBEntity,
    private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, entity.groupId)
        statement.bindBoolean(1, entity.stateOn)
        // Each let-wrapped field binds SQL null when absent, and its adapter is never called for
        // null.
        statement.bindLong(2, entity.activeModeId?.let { activeModeId -> queries.GroupConfigurationDBEntityAdapter.activeModeIdAdapter.encode(activeModeId).toLong() })
        statement.bindDouble(3, entity.manualModeTemperature?.let { manualModeTemperature -> queries.GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(manualModeTemperature) })
        statement.bindDouble(4, entity.maxTargetTemperature?.let { maxTargetTemperature -> queries.GroupConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.encode(maxTargetTemperature) })
        statement.bindDouble(5, entity.maxSurfaceTemperature?.let { maxSurfaceTemperature -> queries.GroupConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.encode(maxSurfaceTemperature) })
        // Reading lastUpdated into a local lets the null check smart-cast it for encode; a null
        // binds SQL null.
        val lastUpdated = entity.lastUpdated
        statement.bindLong(6, if (lastUpdated != null) queries.GroupConfigurationDBEntityAdapter.lastUpdatedAdapter.encode(lastUpdated).toLong() else
        null)
        // The timer is encoded to a string at index 7, or bound as null when absent.
        val timer = entity.timer
        statement.bindString(7, if (timer != null) queries.GroupConfigurationDBEntityAdapter.timerAdapter.encode(timer) else
        null)
    }
}
