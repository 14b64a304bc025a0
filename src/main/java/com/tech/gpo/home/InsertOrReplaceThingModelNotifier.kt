/*
 * Passes the single table name "ThingModelDBEntity" to the given emit callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceThingModelNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("ThingModelDBEntity")
    }
}
