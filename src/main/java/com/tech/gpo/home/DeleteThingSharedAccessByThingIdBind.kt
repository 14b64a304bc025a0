/*
 * Binds thingId as a long to slot 0 of the given prepared statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class DeleteThingSharedAccessByThingIdBind(
  private val thingId: Long,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(0, thingId)
  }
}
