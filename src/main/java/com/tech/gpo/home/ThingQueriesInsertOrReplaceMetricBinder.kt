/*
 * Binds one ThingMetricDBEntity to the three parameters of a prepared statement, in order: thing
 * id, metric and lastUpdated. The metric and lastUpdated values are encoded through the adapters
 * that the queries hold, and a null value is bound as null without being encoded.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class ThingQueriesInsertOrReplaceMetricBinder(
    private val entity: ThingMetricDBEntity,
    private val queries: ThingQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // Indexes start at 0. The thing id is widened to Long because bindLong takes only Long.
        statement.bindLong(index = 0, long = entity.thingId.toLong())
        statement.bindString(index = 1,
    			string = entity.metric.let {
    			    	metric -> val _value = metric
    			    	_value?.let { queries.ThingMetricDBEntityAdapter.metricAdapter.encode(it) }
    			    })
        statement.bindLong(index = 2,
    			long = entity.lastUpdated.let {
    			    	lastUpdated -> val _value = lastUpdated
    			    	_value?.let { queries.ThingMetricDBEntityAdapter.lastUpdatedAdapter.encode(it) }
    			    })
    }
}
