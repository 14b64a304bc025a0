/*
 * Binds an optional max surface temperature and then a building id, in that order, to a prepared
 * statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateBuildingMaxSurfaceTemperatureBinder(
  private val maxSurfaceTemperature: Float?,
  private val buildingId: Long,
  private val queries: BuildingQueries,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    // A null temperature skips the adapter and binds SQL NULL; otherwise encode supplies the
    // double value.
    execute.bindDouble(0, maxSurfaceTemperature?.let{ queries.BuildingConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.encode(it) })
    execute.bindLong(1, buildingId)
  }
}
