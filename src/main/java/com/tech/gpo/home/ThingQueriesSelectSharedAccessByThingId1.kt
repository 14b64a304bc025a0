/*
 * Maps a shared-access row. Column 0 is kept as a Long. Column 1 is required and decoded by
 * sharedWithAdapter. Column 2 may be null and is decoded by sharedByAdapter only when present, so
 * a missing sharer stays null.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

internal class ThingQueriesSelectSharedAccessByThingId1<out T : Any>(
    private val mapper: (Long, Int, Int?) -> T,
    private val queries: ThingQueries,
) : (SqlCursor) -> T {
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getLong(0)!!,
        queries.ThingSharedAccessDBEntityAdapter.sharedWithAdapter.decode(cursor.getLong(1)!!),
        cursor.getLong(2)?.let { queries.ThingSharedAccessDBEntityAdapter.sharedByAdapter.decode(it) }
    )
}
