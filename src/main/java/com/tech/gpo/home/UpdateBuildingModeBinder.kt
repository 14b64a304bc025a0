/*
 * Binds an optional active mode id and then the building id, in that order, to a prepared
 * statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateBuildingModeBinder(
  private val activeModeId: Int?,
  private val buildingId: Long,
  private val queries: BuildingQueries,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    // A null id binds SQL NULL; otherwise the adapter encodes the Int as a Long.
    execute.bindLong(0, activeModeId?.let{ queries.BuildingConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it) })
    execute.bindLong(1, buildingId)
  }
}
