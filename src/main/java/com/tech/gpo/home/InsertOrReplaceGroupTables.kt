/*
 * Emits one table name to the callback: the group table.
 */
package com.tech.gpo.home

internal object InsertOrReplaceGroupTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("GroupDBEntity")
    }
}
