/*
 * Binds a ThingBLEConfigurationDBEntity to positions 0 and 1: the serial as given, and the
 * configuration encoded by the adapter supplied by the queries object.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertOrReplaceThingBleConfigurationBinder(
    private val entity: ThingBLEConfigurationDBEntity,
    private val queries: ThingQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(index = 0, string = entity.serial)
        // configuration is not null-checked, so configurationAdapter is always called and must
        // produce a String.
        statement.bindString(index = 1,
    			string =
    			queries.ThingBLEConfigurationDBEntityAdapter.configurationAdapter.encode(entity.configuration))
    }
}
