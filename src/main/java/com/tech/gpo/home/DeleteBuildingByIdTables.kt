/*
 * Passes seven table names to the callback in alphabetical order; it is the list in
 * DeleteAllBuildingsTables without AddressDBEntity.
 */
package com.tech.gpo.home

internal object DeleteBuildingByIdTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("BuildingConfigurationDBEntity")
        emit("BuildingDBEntity")
        emit("BuildingMetricDBEntity")
        emit("BuildingSharedAccessDBEntity")
        emit("GroupDBEntity")
        emit("OutsideWeatherDBEntity")
        emit("ThingDBEntity")
    }
}
