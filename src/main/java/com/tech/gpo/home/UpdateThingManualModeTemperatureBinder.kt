/*
 * Binds a manual mode temperature and a thing id, in that order, to a prepared statement, encoding
 * the temperature through the adapter that queries holds.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingManualModeTemperatureBinder(
  private val manualModeTemperature: Float?,
  private val thingId: Long,
  private val queries: ThingQueries,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    // A null temperature skips the adapter and binds null; any other value is encoded, then
    // widened to Double for the driver.
    execute.bindDouble(0, manualModeTemperature?.let {
        queries.ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it).toDouble()
      })
    execute.bindLong(1, thingId)
  }
}
