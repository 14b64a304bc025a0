/*
 * Binds an active mode id and a group id, in that order, to a prepared statement, encoding the
 * mode id through the adapter that queries holds.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingModeInGroupBinder(
  private val activeModeId: Int?,
  private val groupId: Long?,
  private val queries: ThingQueries,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    // A null mode id binds null without the adapter; otherwise the encoded value becomes a Long.
    execute.bindLong(0, activeModeId?.let {
        queries.ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it).toLong()
      })
    // The group id may be null and is bound unchanged.
    execute.bindLong(1, groupId)
  }
}
