/*
 * Binds the wrapped query's serial, not a thing id, as a string to slot 0 of the statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectThingConfigurationByThingSerialQueryExecute(
  private val query: ThingQueries.SelectThingConfigurationByThingSerialQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(0, query.serial)
  }
}
