/*
 * Binds a group entity's six fields to parameters 0 through 5, one field per index; only the
 * access level goes through an adapter, encoded to a string, and the other fields bind as they
 * are.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceGroupBinder(
    private val entity: GroupDBEntity,
    private val queries: GroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, entity.id)
        statement.bindString(1, entity.name)
        statement.bindLong(2, entity.buildingId)
        statement.bindString(3, queries.GroupDBEntityAdapter.accessLevelAdapter.encode(entity.accessLevel))
        statement.bindBoolean(4, entity.online)
        statement.bindLong(5, entity.version)
    }
}
