/*
 * Writes the eleven fields of a ThingLocalConfigurationDBEntity into a prepared statement at
 * positions 0 through 10. The mode id, the three temperatures, lastUpdated and timer are converted
 * by adapters on the queries object into the Long, Double or String the statement takes. Each of
 * these is handled as nullable and reaches its adapter only when present. Otherwise its slot is
 * bound as SQL NULL.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceThingLocalConfigurationBinder(
    private val entity: ThingLocalConfigurationDBEntity,
    private val queries: ThingQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // thingId is an Int widened to Long, and it is always present.
        statement.bindLong(index = 0, long = entity.thingId.toLong())
        statement.bindBoolean(index = 1, boolean = entity.stateOn)
        statement.bindLong(index = 2,
    			long = entity.activeModeId.let {
    			    	activeModeId -> val _value = activeModeId
    			    	_value?.let { queries.ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it)
    			    	  }
    			    })
        // The three temperature adapters must encode to Double to match bindDouble, and an adapter
        // with another output type would not compile here.
        statement.bindDouble(index = 3,
    			double = entity.manualModeTemperature.let {
    			    	manualModeTemperature -> val _value = manualModeTemperature
    			    	_value?.let {
    			    	  queries.ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it)
    			    	  }
    			    })
        statement.bindDouble(index = 4,
    			double = entity.maxDefinedTemperature.let {
    			    	maxDefinedTemperature -> val _value = maxDefinedTemperature
    			    	_value?.let {
    			    	  queries.ThingLocalConfigurationDBEntityAdapter.maxDefinedTemperatureAdapter.encode(it)
    			    	  }
    			    })
        statement.bindDouble(index = 5,
    			double = entity.maxSurfaceTemperature.let {
    			    	maxSurfaceTemperature -> val _value = maxSurfaceTemperature
    			    	_value?.let {
    			    	  queries.ThingLocalConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.encode(it)
    			    	  }
    			    })
        // pin and firmwareVersion are bound as given, with no adapter or null check before
        // bindString.
        statement.bindString(index = 6, string = entity.pin)
        statement.bindString(index = 7, string = entity.firmwareVersion)
        statement.bindLong(index = 8,
    			long = entity.lastUpdated.let {
    			    	lastUpdated -> val _value = lastUpdated
    			    	_value?.let { queries.ThingLocalConfigurationDBEntityAdapter.lastUpdatedAdapter.encode(it)
    			    	  }
    			    })
        statement.bindString(index = 9,
    			string = entity.timer.let {
    			    	timer -> val _value = timer
    			    	_value?.let { queries.ThingLocalConfigurationDBEntityAdapter.timerAdapter.encode(it) }
    			    })
        // This version may be null, unlike ThingDBEntity's version, and a null binds SQL NULL.
        statement.bindLong(index = 10, long = entity.version?.toLong())
    }
}
