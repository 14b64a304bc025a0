/*
 * Passes the single table name "ThingDBEntity" to the given emit callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceThingNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("ThingDBEntity")
    }
}
