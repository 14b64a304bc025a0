/*
 * Binds the new name as a string at index 0 and the row id as a long at index 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class GroupNameBinder(
  private val name: String,
  private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, name)
    statement.bindLong(1, id)
  }
}
