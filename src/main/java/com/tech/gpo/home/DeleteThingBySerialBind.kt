/*
 * Binds the one serial string to slot 0 of the given statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class DeleteThingBySerialBind(
  private val serial: String,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(0, serial)
  }
}
