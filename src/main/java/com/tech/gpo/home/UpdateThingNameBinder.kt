/*
 * Binds a name at index 0 and an id at index 1 to a prepared statement, with no adapter
 * conversion.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingNameBinder(
  private val name: String,
  private val id: Long,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    execute.bindString(0, name)
    execute.bindLong(1, id)
  }
}
