/*
 * Writes the 19 fields of a ThingDBEntity into a prepared statement at positions 0 through 18, in
 * the order the statement's placeholders expect. Plain numbers and strings are bound directly.
 * Custom-typed fields go through the column adapters held by the queries object, which turn them
 * into the stored Long or String. Nullable fields are bound as SQL NULL without ever reaching
 * their adapter.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceThingBinder(
    private val entity: ThingDBEntity,
    private val queries: ThingQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // Int ids are widened to Long because the statement has no Int binder.
        statement.bindLong(index = 0, long = entity.id.toLong())
        statement.bindString(index = 1, string = entity.serial)
        statement.bindString(index = 2, string = entity.name)
        // groupId may be null, and ?.toLong() keeps it null, so the column is bound as SQL NULL.
        statement.bindLong(index = 3, long = entity.groupId?.toLong())
        statement.bindLong(index = 4, long = entity.buildingId.toLong())
        // The let/_value wrapper only checks for null. A present ownerId is encoded to Long by
        // ownerIdAdapter, and an absent one is bound as NULL without calling the adapter. The same
        // pattern repeats for the other nullable adapted fields below.
        statement.bindLong(index = 5,
    			long = entity.ownerId.let {
    			    	ownerId -> val _value = ownerId
    			    	_value?.let { queries.ThingDBEntityAdapter.ownerIdAdapter.encode(it) }
    			    })
        statement.bindLong(index = 6, long = entity.companyId?.toLong())
        // status is not null-checked, so statusAdapter always runs and its String result is what
        // the column stores.
        statement.bindString(index = 7,
    			string = queries.ThingDBEntityAdapter.statusAdapter.encode(entity.status))
        statement.bindLong(index = 8,
    			long = entity.firstConnectionTime.let {
    			    	firstConnectionTime -> val _value = firstConnectionTime
    			    	_value?.let { queries.ThingDBEntityAdapter.firstConnectionTimeAdapter.encode(it)
    			    	  }
    			    })
        statement.bindLong(index = 9,
    			long = entity.mostRecentConnectionTime.let {
    			    	mostRecentConnectionTime -> val _value = mostRecentConnectionTime
    			    	_value?.let { queries.ThingDBEntityAdapter.mostRecentConnectionTimeAdapter.encode(it)
    			    	  }
    			    })
        statement.bindString(index = 10,
    			string = entity.mainConnectionType.let {
    			    	mainConnectionType -> val _value = mainConnectionType
    			    	_value?.let { queries.ThingDBEntityAdapter.mainConnectionTypeAdapter.encode(it) }
    			    })
        statement.bindString(index = 11, string = entity.wifiNetwork)
        statement.bindString(index = 12,
    			string =
    			queries.ThingDBEntityAdapter.connectionStatusAdapter.encode(entity.connectionStatus))
        statement.bindString(index = 13,
    			string = entity.upstreamConfiguration.let {
    			    	upstreamConfiguration -> val _value = upstreamConfiguration
    			    	_value?.let {
    			    	  queries.ThingDBEntityAdapter.upstreamConfigurationAdapter.encode(it)
    			    	  }
    			    })
        statement.bindString(index = 14,
    			string = entity.downstreamConfiguration.let {
    			    	downstreamConfiguration -> val _value = downstreamConfiguration
    			    	_value?.let {
    			    	  queries.ThingDBEntityAdapter.downstreamConfigurationAdapter.encode(it)
    			    	  }
    			    })
        statement.bindString(index = 15,
    			string = queries.ThingDBEntityAdapter.accessLevelAdapter.encode(entity.accessLevel))
        statement.bindLong(index = 16, long = entity.thingModelId.toLong())
        statement.bindBoolean(index = 17, boolean = entity.online)
        // Positions must match the statement's placeholders, so a new field needs the next free
        // index here and the same place in the SQL.
        statement.bindLong(index = 18, long = entity.version.toLong())
    }
}
