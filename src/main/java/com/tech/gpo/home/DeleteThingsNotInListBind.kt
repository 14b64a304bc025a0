/*
 * Binds each id at its position: [7, 9] puts 7 in slot 0 and 9 in slot 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class DeleteThingsNotInListBind(
  private val id: Collection<Long>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    id.forEachIndexed { index, id ->
      stmt.bindLong(index, id)
    }
  }
}
