/*
 * Binds the thingId held by the wrapped query to slot 0 of the statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectSharedAccessByThingIdQueryExecute(
  private val query: ThingQueries.SelectSharedAccessByThingIdQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(0, query.thingId)
  }
}
