/*
 * Binds the new building name at index 0 and the row id at index 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateBuildingNameBinder(
  private val name: String,
  private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(0, name)
    execute.bindLong(1, id)
  }
}
