/*
 * Binds a manual mode temperature and a group id, in that order, to a prepared statement, encoding
 * the temperature through the adapter that queries holds.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingManualModeTemperatureInGroupBinder(
  private val manualModeTemperature: Float?,
  private val groupId: Long?,
  private val queries: ThingQueries,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    // A null temperature binds null without calling the adapter; otherwise the encoded value is
    // widened to Double.
    execute.bindDouble(0, manualModeTemperature?.let {
        queries.ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it).toDouble()
      })
    // The group id is nullable, so null is bound as-is here.
    execute.bindLong(1, groupId)
  }
}
