/*
 * Binds a ThingBLEMetricsDBEntity to positions 0 to 2: serial and metrics as strings, and
 * receivedOn converted to a Long by its adapter.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceThingBleMetricsBinder(
    private val entity: ThingBLEMetricsDBEntity,
    private val queries: ThingQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(index = 0, string = entity.serial)
        statement.bindString(index = 1, string = entity.metrics)
        // receivedOn is not null-checked here, so receivedOnAdapter always runs and must return a
        // Long.
        statement.bindLong(index = 2,
    			long = queries.ThingBLEMetricsDBEntityAdapter.receivedOnAdapter.encode(entity.receivedOn))
    }
}
