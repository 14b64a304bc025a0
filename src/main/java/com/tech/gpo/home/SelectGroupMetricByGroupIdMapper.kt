/*
 * Reads a three-column row into a T. The group id is forced non-null with !!, the metric is
 * decoded from a string and lastUpdated from a long through the queries adapters, and a NULL skips
 * its adapter.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import com.tech.gpo.home.domain.metrics.GroupMetric

import kotlin.jvm.functions.Function3

import kotlinx.datetime.Instant

private class SelectGroupMetricByGroupIdMapper<out T : Any>(
  private val mapper: Function3<Long, GroupMetric?, Instant?, T>,
  private val queries: GroupQueries,
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getString(1)?.let { queries.GroupMetricDBEntityAdapter.metricAdapter.decode(it) },
    cursor.getLong(2)?.let { queries.GroupMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
  )
}
