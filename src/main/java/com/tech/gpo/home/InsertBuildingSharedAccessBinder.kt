/*
 * Binds a shared-access entity to three parameters: buildingId at 0, the encoded sharedWith at 1
 * and the encoded sharedBy at 2.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertBuildingSharedAccessBinder(
  private val entity: BuildingSharedAccessDBEntity,
  private val queries: BuildingQueries,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, entity.buildingId)
    statement.bindLong(1, queries.BuildingSharedAccessDBEntityAdapter.sharedWithAdapter.encode(entity.sharedWith))
    // The adapter only sees a non-null sharedBy; when it is null, null is bound at index 2.
    statement.bindLong(2, entity.sharedBy?.let { queries.BuildingSharedAccessDBEntityAdapter.sharedByAdapter.encode(it) })
  }
}
