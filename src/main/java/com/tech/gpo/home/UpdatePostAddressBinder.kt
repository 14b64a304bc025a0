/*
 * Binds the post address string at index 0 and the row id at index 1 of a prepared statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdatePostAddressBinder(
  private val postAddress: String,
  private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(0, postAddress)
    execute.bindLong(1, id)
  }
}
