/*
 * Binds a GroupMetricDBEntity to a prepared statement in column order: the group id, then the
 * metric and lastUpdated, each encoded through the adapters on queries.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

private class InsertOrReplaceMetricBinder(
  private val entity: GroupMetricDBEntity,
  private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, entity.groupId)
    // A null field skips its adapter and binds NULL.
    statement.bindString(1, entity.metric?.let { queries.GroupMetricDBEntityAdapter.metricAdapter.encode(it) })
    statement.bindLong(2, entity.lastUpdated?.let { queries.GroupMetricDBEntityAdapter.lastUpdatedAdapter.encode(it) })
  }
}
