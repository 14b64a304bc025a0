package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds a manual mode temperature and a building id, in that order, to a prepared statement,
 * encoding the temperature through the adapter that queries holds.
 */
internal class UpdateThingManualModeTemperatureInBuildingBinder(
  private val manualModeTemperature: Float?,
  private val buildingId: Long,
  private val queries: ThingQueries,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    // Null bypasses the adapter and binds null; otherwise the encoded value is converted to
    // Double, so index 0 always carries a Double or null.
    execute.bindDouble(0, manualModeTemperature?.let {
        queries.ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it).toDouble()
      })
    execute.bindLong(1, buildingId)
  }
}
