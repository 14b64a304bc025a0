/*
 * Passes the single table name BuildingSharedAccessDBEntity to the given callback.
 */
package com.tech.gpo.home

internal object InsertBuildingSharedAccessTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("BuildingSharedAccessDBEntity")
    }
}
