/*
 * Fills a prepared statement's two parameters in a fixed order. Index 0 gets the active mode id,
 * encoded through the group configuration adapter, or null when absent. Index 1 gets the group id.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class GroupModeBinder(
  private val activeModeId: Int?,
  private val groupId: Long,
  private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, activeModeId?.let {
      queries.GroupConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it)
    })
    statement.bindLong(1, groupId)
  }
}
