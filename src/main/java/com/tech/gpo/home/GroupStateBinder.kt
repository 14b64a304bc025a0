/*
 * Binds the nullable on/off state at index 0, passed as it stands with no adapter. The group id
 * goes at index 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class GroupStateBinder(
  private val stateOn: Boolean?,
  private val groupId: Long,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindBoolean(0, stateOn)
    statement.bindLong(1, groupId)
  }
}
