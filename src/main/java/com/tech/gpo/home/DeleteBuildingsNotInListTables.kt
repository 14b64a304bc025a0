/*
 * Passes the same seven table names as DeleteBuildingByIdTables to the callback, with
 * AddressDBEntity left out.
 */
package com.tech.gpo.home

internal object DeleteBuildingsNotInListTables : Function1<Function1<String, Unit>, Unit> {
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
