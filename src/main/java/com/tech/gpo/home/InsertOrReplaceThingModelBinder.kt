/*
 * Binds a ThingModelDBEntity to positions 0 to 3: id widened to Long, name and description as
 * strings, and params encoded by the model adapter.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceThingModelBinder(
    private val entity: ThingModelDBEntity,
    private val queries: ThingQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(index = 0, long = entity.id.toLong())
        statement.bindString(index = 1, string = entity.name)
        statement.bindString(index = 2, string = entity.description)
        // params is the only adapted column, and it is always encoded to the stored String.
        statement.bindString(index = 3,
    			string = queries.ThingModelDBEntityAdapter.paramsAdapter.encode(entity.params))
    }
}
