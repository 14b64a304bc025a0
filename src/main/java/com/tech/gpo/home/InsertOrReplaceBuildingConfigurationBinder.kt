/*
 * Binds a building configuration to nine parameters at indices 0 to 8. The order is buildingId,
 * stateOn, activeModeId, manualModeTemperature, maxTargetTemperature, maxSurfaceTemperature,
 * lastUpdated, timezone and timer. The nullable fields, apart from timezone, are encoded through
 * their own adapters from queries.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceBuildingConfigurationBinder(
  private val config: BuildingConfigurationDBEntity,
  private val queries: BuildingQueries,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, config.buildingId)
    statement.bindBoolean(1, config.stateOn)
    // With ?.let the adapter runs only on a non-null value, so a null activeModeId binds null at
    // index 2; the same holds at indices 3 to 6 and 8.
    statement.bindLong(2, config.activeModeId?.let { queries.BuildingConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it) })
    statement.bindDouble(3, config.manualModeTemperature?.let { queries.BuildingConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
    statement.bindDouble(4, config.maxTargetTemperature?.let {
        queries.BuildingConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.encode(it)
      })
    statement.bindDouble(5, config.maxSurfaceTemperature?.let {
        queries.BuildingConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.encode(it)
      })
    statement.bindLong(6, config.lastUpdated?.let { queries.BuildingConfigurationDBEntityAdapter.lastUpdatedAdapter.encode(it) })
    // timezone is bound as it is, without an adapter.
    statement.bindString(7, config.timezone)
    statement.bindString(8, config.timer?.let { queries.BuildingConfigurationDBEntityAdapter.timerAdapter.encode(it) })
  }
}
