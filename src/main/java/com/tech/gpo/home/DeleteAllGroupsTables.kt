/*
 * Passes each of the five group-related table names to the emit callback, one call per name, in a
 * fixed order.
 */
package com.tech.gpo.home

internal object DeleteAllGroupsTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("GroupConfigurationDBEntity")
        emit("GroupDBEntity")
        emit("GroupMetricDBEntity")
        emit("GroupSharedAccessDBEntity")
        emit("ThingDBEntity")
    }
}
