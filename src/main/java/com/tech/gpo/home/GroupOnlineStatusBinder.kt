/*
 * Binds the online flag as a boolean at index 0 and the row id as a long at index 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class GroupOnlineStatusBinder(
  private val online: Boolean,
  private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindBoolean(0, online)
    statement.bindLong(1, id)
  }
}
