/*
 * Binds a nullable on/off flag at index 0 and the building id at index 1; a null flag is bound
 * unchanged.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateBuildingStateBinder(
  private val stateOn: Boolean?,
  private val buildingId: Long,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindBoolean(0, stateOn)
    execute.bindLong(1, buildingId)
  }
}
