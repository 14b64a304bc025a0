/*
 * Emits the same five table names, in the same order, as the delete-all list, one callback call
 * each.
 */
package com.tech.gpo.home

internal object DeleteGroupByIdTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("GroupConfigurationDBEntity")
        emit("GroupDBEntity")
        emit("GroupMetricDBEntity")
        emit("GroupSharedAccessDBEntity")
        emit("ThingDBEntity")
    }
}
