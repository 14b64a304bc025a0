/*
 * Binds a thing id as the only parameter, at index 0, of a prepared statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UnassignThingFromGroupBinder(
  private val id: Long,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    execute.bindLong(0, id)
  }
}
