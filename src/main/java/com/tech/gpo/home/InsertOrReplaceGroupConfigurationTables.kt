/*
 * Emits one table name to the callback: the group configuration table.
 */
package com.tech.gpo.home

internal object InsertOrReplaceGroupConfigurationTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("GroupConfigurationDBEntity")
    }
}
