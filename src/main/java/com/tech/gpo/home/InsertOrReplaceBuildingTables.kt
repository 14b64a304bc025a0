/*
 * Passes the single table name BuildingDBEntity to the given callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceBuildingTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("BuildingDBEntity")
    }
}
