/*
 * Binds each serial to the slot at its iteration position: [A, B] gives A at 0 and B at 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

public class DeleteThingBLEConfigurationBySerialInBind(
  private val serial: Collection<String>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(stmt: SqlPreparedStatement) {
    serial.forEachIndexed { index, serial ->
      stmt.bindString(index, serial)
    }
  }
}
