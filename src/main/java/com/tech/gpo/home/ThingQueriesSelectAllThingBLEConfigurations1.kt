/*
 * Turns a row with two text columns into a result chosen by the caller: column 0 is passed on
 * unchanged, and column 1 is decoded into a JsonElement by the adapter that queries holds.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor
import kotlinx.serialization.json.JsonElement

internal class ThingQueriesSelectAllThingBLEConfigurations1<out T : Any>(
    private val mapper: (String, JsonElement) -> T,
    private val queries: ThingQueries,
) : (SqlCursor) -> T {
    /**
     * Both columns are asserted with !!, so a null value in either one throws NullPointerException
     * before the mapper runs.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getString(0)!!,
        queries.ThingBLEConfigurationDBEntityAdapter.configurationAdapter.decode(cursor.getString(1)!!)
    )
}
