/*
 * Passes the single table name "ThingMetricDBEntity" to the given emit callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceMetricNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("ThingMetricDBEntity")
    }
}
