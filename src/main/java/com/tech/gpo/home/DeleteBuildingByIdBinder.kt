/*
 * When invoked on a prepared statement, binds the one id as the only parameter, at index 0.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteBuildingByIdBinder(
  private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, id)
  }
}
