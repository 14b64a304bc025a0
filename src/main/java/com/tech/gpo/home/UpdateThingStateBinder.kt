/*
 * Binds a nullable on state at index 0 and a thing id at index 1; a null state is bound as null.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateThingStateBinder(
  private val stateOn: Boolean?,
  private val thingId: Long,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(execute: SqlPreparedStatement): Unit {
    execute.bindBoolean(0, stateOn)
    execute.bindLong(1, thingId)
  }
}
