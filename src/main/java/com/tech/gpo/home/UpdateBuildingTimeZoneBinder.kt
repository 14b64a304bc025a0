/*
 * Binds the timezone string at index 0 and the building id at index 1 of a prepared statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UpdateBuildingTimeZoneBinder(
  private val timezone: String,
  private val buildingId: Long,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(0, timezone)
    execute.bindLong(1, buildingId)
  }
}
