/*
 * Passes eight table names to the given callback, one call each, in alphabetical order; the
 * callback decides what to do with each name.
 */
package com.tech.gpo.home

internal object DeleteAllBuildingsTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("AddressDBEntity")
        emit("BuildingConfigurationDBEntity")
        emit("BuildingDBEntity")
        emit("BuildingMetricDBEntity")
        emit("BuildingSharedAccessDBEntity")
        emit("GroupDBEntity")
        emit("OutsideWeatherDBEntity")
        emit("ThingDBEntity")
    }
}
