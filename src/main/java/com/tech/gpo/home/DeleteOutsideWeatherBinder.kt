/*
 * When invoked, binds the building id as the only parameter, at index 0 of the given statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteOutsideWeatherBinder(
  private val buildingId: Long,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, buildingId)
  }
}
