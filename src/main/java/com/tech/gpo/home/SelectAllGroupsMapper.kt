/*
 * Turns one seventeen-column cursor row into a T by reading each column by index, decoding custom
 * types through the adapters on queries, and handing the values to mapper in order.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.metrics.GroupMetric

import kotlin.jvm.functions.Function17

import kotlinx.datetime.Instant

private class SelectAllGroupsMapper<out T : Any>(
  private val mapper: Function17<Long, String, Long, AccessLevel, Boolean, Long, Long?, Boolean?, Int?, Float?, Float?, Float?, Instant?, TimerDTO?, Long?, GroupMetric?, Instant?, T>,
  private val queries: GroupQueries,
) : Function1<SqlCursor, T> {
  /**
   * Columns 0 to 5 are forced with !!, so a NULL there throws, while the nullable columns use let
   * so a NULL skips the adapter and stays null. Column 3 is a string decoded to AccessLevel,
   * column 8 a long decoded to Int, columns 9 to 11 doubles decoded to Float, columns 12 and 16
   * longs decoded to Instant, column 13 a string decoded to TimerDTO, and column 15 a string
   * decoded to GroupMetric.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getString(1)!!,
    cursor.getLong(2)!!,
    queries.GroupDBEntityAdapter.accessLevelAdapter.decode(cursor.getString(3)!!),
    cursor.getBoolean(4)!!,
    cursor.getLong(5)!!,
    cursor.getLong(6),
    cursor.getBoolean(7),
    cursor.getLong(8)?.let { queries.GroupConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
    cursor.getDouble(9)?.let { queries.GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
    cursor.getDouble(10)?.let { queries.GroupConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.decode(it) },
    cursor.getDouble(11)?.let { queries.GroupConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
    cursor.getLong(12)?.let { queries.GroupConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
    cursor.getString(13)?.let { queries.GroupConfigurationDBEntityAdapter.timerAdapter.decode(it) },
    cursor.getLong(14),
    cursor.getString(15)?.let { queries.GroupMetricDBEntityAdapter.metricAdapter.decode(it) },
    cursor.getLong(16)?.let { queries.GroupMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
  )
}
