/*
 * Emits the table name `BuildingMetricDBEntity` once to the given callback.
 */
package com.tech.gpo.home

object MetricTableEmitter:Function1<Function1<String, Unit>,Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("BuildingMetricDBEntity")
    }

}
