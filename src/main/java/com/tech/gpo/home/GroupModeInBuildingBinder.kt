/*
 * Fills a statement's two parameters. Index 0 gets the active mode id, encoded through the
 * configuration adapter, or null when absent. Index 1 gets a building id rather than a group id.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class GroupModeInBuildingBinder(
  private val activeModeId: Int?,
  private val buildingId: Long,
  private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, activeModeId?.let {
      queries.GroupConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it)
    })
    statement.bindLong(1, buildingId)
  }
}
