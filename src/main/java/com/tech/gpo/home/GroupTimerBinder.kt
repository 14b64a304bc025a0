/*
 * Binds the timer at index 0 as a string, encoded through the configuration timerAdapter. A null
 * timer skips the adapter and binds null. The group id goes at index 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement
import com.tech.gpo.home.domain.TimerDTO

private class GroupTimerBinder(
  private val timer: TimerDTO?,
  private val groupId: Long,
  private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, timer?.let {
      queries.GroupConfigurationDBEntityAdapter.timerAdapter.encode(it)
    })
    statement.bindLong(1, groupId)
  }
}
