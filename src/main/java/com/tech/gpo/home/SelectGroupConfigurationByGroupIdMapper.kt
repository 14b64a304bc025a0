/*
 * Reads one eight-column cursor row into a T, decoding stored values through the
 * GroupConfigurationDBEntity adapters on queries before calling mapper.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import com.tech.gpo.home.domain.TimerDTO

import kotlin.jvm.functions.Function8

import kotlinx.datetime.Instant

private class SelectGroupConfigurationByGroupIdMapper<out T : Any>(
  private val mapper: Function8<Long, Boolean?, Int?, Float?, Float?, Float?, Instant?, TimerDTO?, T>,
  private val queries: GroupQueries,
) : Function1<SqlCursor, T> {
  /**
   * Only column 0 is forced with !!, so a NULL group id throws, and every other NULL skips its
   * adapter. Column 2 is a long decoded to Int, columns 3 to 5 doubles decoded to Float, column 6
   * becomes an Instant, and column 7 is a string decoded to TimerDTO.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getBoolean(1),
    cursor.getLong(2)?.let { queries.GroupConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
    cursor.getDouble(3)?.let { queries.GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
    cursor.getDouble(4)?.let { queries.GroupConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.decode(it) },
    cursor.getDouble(5)?.let { queries.GroupConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
    cursor.getLong(6)?.let { queries.GroupConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
    cursor.getString(7)?.let { queries.GroupConfigurationDBEntityAdapter.timerAdapter.decode(it) }
  )
}
