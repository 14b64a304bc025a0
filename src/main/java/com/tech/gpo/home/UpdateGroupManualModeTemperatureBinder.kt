/*
 * Binds the update's two parameters: the manual mode temperature at index 0, encoded through its
 * adapter or NULL when absent, and the group id at index 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class UpdateGroupManualModeTemperatureBinder(
  private val manualModeTemperature: Float?,
  private val groupId: Long,
  private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindDouble(0, manualModeTemperature?.let { queries.GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
    statement.bindLong(1, groupId)
  }
}
