/*
 * Binds the query's serial to slot 0, reading it from the query object each time it runs.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class ExistsThingBySerialQueryExecute(
  private val query: ThingQueries.ExistsThingBySerialQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(0, query.serial)
  }
}
