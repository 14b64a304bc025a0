/*
 * Passes the single table name AddressDBEntity to the given callback.
 */
package com.tech.gpo.home

internal object InsertOrReplaceAddressTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("AddressDBEntity")
    }
}
