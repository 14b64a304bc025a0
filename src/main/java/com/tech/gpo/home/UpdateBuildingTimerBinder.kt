/*
 * Binds an optional TimerDTO, encoded to a string, and then the building id to a prepared
 * statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

import com.tech.gpo.home.domain.TimerDTO

internal class UpdateBuildingTimerBinder(
  private val timer: TimerDTO?,
  private val buildingId: Long,
  private val queries: BuildingQueries,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    // A null timer binds SQL NULL; otherwise the timer adapter turns the DTO into text.
    execute.bindString(0, timer?.let{ queries.BuildingConfigurationDBEntityAdapter.timerAdapter.encode(it) })
    execute.bindLong(1, buildingId)
  }
}
