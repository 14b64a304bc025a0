/*
 * Maps one shared-access row to a `BuildingSharedAccessDBEntity`. It reads column 0 raw and
 * decodes columns 1 and 2 through the shared-access adapters, then passes the three values to the
 * injected `mapper`.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function3

class SharedAccessCursorMapper (
    val mapper: Function3<Long, Int, Int?, BuildingSharedAccessDBEntity>,
    private val buildingQueries: BuildingQueries
):Function1<SqlCursor,BuildingSharedAccessDBEntity> {

    override fun invoke(
        p1: SqlCursor
    ): BuildingSharedAccessDBEntity {
        return mapper(
            p1.getLong(0)!!,
            buildingQueries.BuildingSharedAccessDBEntityAdapter.sharedWithAdapter.decode(p1.getLong(1)!!),
            p1.getLong(2)?.let { buildingQueries.BuildingSharedAccessDBEntityAdapter.sharedByAdapter.decode(it) },
        )

    }
}
