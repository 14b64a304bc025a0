/*
 * Binds a nullable on state at index 0 and a building id at index 1; a null state is bound as
 * null.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingStateInBuildingBinder(
  private val stateOn: Boolean?,
  private val buildingId: Long,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    execute.bindBoolean(0, stateOn)
    execute.bindLong(1, buildingId)
  }
}
