/*
 * Binds the manual-mode temperature at index 0 as a double, after its Float passes through the
 * configuration adapter. A null temperature skips the adapter and binds null. The building id goes
 * at index 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class ManualModeTemperatureInBuildingBinder(
  private val manualModeTemperature: Float?,
  private val buildingId: Long,
  private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindDouble(0, manualModeTemperature?.let {
      queries.GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it)
    })
    statement.bindLong(1, buildingId)
  }
}
