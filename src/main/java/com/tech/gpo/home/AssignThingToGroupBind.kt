/*
 * Binds the nullable groupId to slot 0 and id to slot 1 of the given statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class AssignThingToGroupBind(
  private val groupId: Long?,
  private val id: Long,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(0, groupId)
    stmt.bindLong(1, id)
  }
}
