/*
 * Passes the single table name "ThingBLEConfigurationDBEntity" to the given emit callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceThingBleConfigurationNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("ThingBLEConfigurationDBEntity")
    }
}
