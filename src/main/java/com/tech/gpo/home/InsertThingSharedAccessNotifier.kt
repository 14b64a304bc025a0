/*
 * Passes the single table name "ThingSharedAccessDBEntity" to the given emit callback.
 */
package com.tech.gpo.home

internal object InsertThingSharedAccessNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("ThingSharedAccessDBEntity")
    }
}
