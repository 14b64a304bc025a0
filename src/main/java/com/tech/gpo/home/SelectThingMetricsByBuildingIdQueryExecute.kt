/*
 * Binds only slot 0, filling it with the wrapped query's buildingId as a long value.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectThingMetricsByBuildingIdQueryExecute(
  private val query: ThingQueries.SelectThingMetricsByBuildingIdQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(0, query.buildingId)
  }
}
