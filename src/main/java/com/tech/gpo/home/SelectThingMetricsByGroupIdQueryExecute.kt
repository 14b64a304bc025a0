/*
 * Binds only slot 0, filling it with the wrapped query's groupId as a long.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectThingMetricsByGroupIdQueryExecute(
  private val query: ThingQueries.SelectThingMetricsByGroupIdQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(0, query.groupId)
  }
}
