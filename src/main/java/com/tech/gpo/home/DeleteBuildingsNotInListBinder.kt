/*
 * Binds each id of the collection as a positional parameter.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteBuildingsNotInListBinder(
  private val ids: Collection<Long>,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    // Indices follow iteration order from 0, so ids [7, 9] bind 7 at 0 and 9 at 1; an empty
    // collection binds nothing.
    ids.forEachIndexed { index, id ->
      statement.bindLong(index, id)
    }
  }
}
