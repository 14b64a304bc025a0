/*
 * Binds a building to five parameters at indices 0 to 4, in the order id, name, addressId,
 * accessLevel and version.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceBuildingBinder(
  private val building: BuildingDBEntity,
  private val queries: BuildingQueries,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, building.id)
    statement.bindString(1, building.name)
    statement.bindLong(2, building.addressId)
    // accessLevel is the only field that goes through an adapter from queries, which turns it into
    // a string.
    statement.bindString(3, queries.BuildingDBEntityAdapter.accessLevelAdapter.encode(building.accessLevel))
    statement.bindLong(4, building.version)
  }
}
