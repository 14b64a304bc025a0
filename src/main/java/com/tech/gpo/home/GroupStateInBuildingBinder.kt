/*
 * Binds the nullable on/off state at index 0 without any adapter. A building id goes at index 1
 * instead of a group id.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class GroupStateInBuildingBinder(
  private val stateOn: Boolean?,
  private val buildingId: Long,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindBoolean(0, stateOn)
    statement.bindLong(1, buildingId)
  }
}
