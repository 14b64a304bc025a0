/*
 * Binds an online flag at index 0 and a serial string at index 1, so the row is matched by serial
 * rather than by numeric id.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingOnlineStatusBinder(
  private val online: Boolean,
  private val serial: String,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    execute.bindBoolean(0, online)
    execute.bindString(1, serial)
  }
}
