/*
 * Passes the single table name "ThingBLEMetricsDBEntity" to the given emit callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceThingBleMetricsNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("ThingBLEMetricsDBEntity")
    }
}
