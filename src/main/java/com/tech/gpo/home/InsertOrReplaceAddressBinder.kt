/*
 * Binds an address to four parameters at indices 0 to 3, in the order id, postAddress, lat and
 * lon, with no adapter involved.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceAddressBinder(
  private val address: AddressDBEntity,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, address.id)
    statement.bindString(1, address.postAddress)
    statement.bindDouble(2, address.lat)
    statement.bindDouble(3, address.lon)
  }
}
