/*
 * Passes the single table name "ThingLocalConfigurationDBEntity" to the given emit callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceThingLocalConfigurationNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("ThingLocalConfigurationDBEntity")
    }
}
