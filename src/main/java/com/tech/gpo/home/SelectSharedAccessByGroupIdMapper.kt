/*
 * Reads a three-column row into a T. Columns 0 and 1 must be non-null, and column 1 is decoded by
 * sharedWithAdapter; column 2 goes through sharedByAdapter only when it is not NULL.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import kotlin.jvm.functions.Function3

private class SelectSharedAccessByGroupIdMapper<out T : Any>(
  private val mapper: Function3<Long, Int, Int?, T>,
  private val queries: GroupQueries,
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    queries.GroupSharedAccessDBEntityAdapter.sharedWithAdapter.decode(cursor.getLong(1)!!),
    cursor.getLong(2)?.let { queries.GroupSharedAccessDBEntityAdapter.sharedByAdapter.decode(it) }
  )
}
