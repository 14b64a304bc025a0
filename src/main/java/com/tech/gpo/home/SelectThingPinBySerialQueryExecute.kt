/*
 * Binds only slot 0, filling it with the wrapped query's serial as a string.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectThingPinBySerialQueryExecute(
  private val query: ThingQueries.SelectThingPinBySerialQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(0, query.serial)
  }
}
