/*
 * Binds one shared-access entity into three parameters: the group id, then sharedWith and sharedBy
 * encoded by adapters held on the queries object.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertGroupSharedAccessBinder(
    private val entity: GroupSharedAccessDBEntity,
    private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, entity.groupId)
        statement.bindLong(1, queries.GroupSharedAccessDBEntityAdapter.sharedWithAdapter.encode(entity.sharedWith))
        // A null sharedBy binds SQL null without calling its adapter.
        statement.bindLong(2, entity.sharedBy?.let { sharedBy -> queries.GroupSharedAccessDBEntityAdapter.sharedByAdapter.encode(sharedBy).toLong() })
    }
}
