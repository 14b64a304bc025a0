/*
 * Binds an active mode id and a thing id, in that order, to a prepared statement, encoding the
 * mode id through the adapter that queries holds.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingModeBinder(
  private val activeModeId: Int?,
  private val thingId: Long,
  private val queries: ThingQueries,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    // A null mode id binds null without calling the adapter; otherwise the encoded value is
    // converted to Long.
    execute.bindLong(0, activeModeId?.let {
        queries.ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it).toLong()
      })
    execute.bindLong(1, thingId)
  }
}
