/*
 * Binds an active mode id and a building id, in that order, to a prepared statement, encoding the
 * mode id through the adapter that queries holds.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingModeInBuildingBinder(
  private val activeModeId: Int?,
  private val buildingId: Long,
  private val queries: ThingQueries,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    // Null skips the adapter and binds null; any other mode id is encoded, then converted to Long
    // for index 0.
    execute.bindLong(0, activeModeId?.let {
        queries.ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it).toLong()
      })
    execute.bindLong(1, buildingId)
  }
}
