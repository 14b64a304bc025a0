/*
 * Passes the single table name BuildingConfigurationDBEntity to the given callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceBuildingConfigurationTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("BuildingConfigurationDBEntity")
    }
}
