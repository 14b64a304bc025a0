/*
 * Binds a ThingSharedAccessDBEntity to positions 0 to 2: thingId widened to Long, and sharedWith
 * and sharedBy encoded to Long by their adapters from the queries object.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertThingSharedAccessBinder(
    private val entity: ThingSharedAccessDBEntity,
    private val queries: ThingQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(index = 0, long = entity.thingId.toLong())
        statement.bindLong(index = 1,
    			long =
    			queries.ThingSharedAccessDBEntityAdapter.sharedWithAdapter.encode(entity.sharedWith))
        // sharedBy may be absent, in which case the adapter is skipped and the column is bound as
        // SQL NULL. sharedWith at index 1 is always encoded.
        statement.bindLong(index = 2,
    			long = entity.sharedBy.let {
    			    	sharedBy -> val _value = sharedBy
    			    	_value?.let { queries.ThingSharedAccessDBEntityAdapter.sharedByAdapter.encode(it) }
    			    })
    }
}
