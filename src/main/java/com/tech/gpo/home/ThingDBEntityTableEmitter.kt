/*
 * Reports the single table name ThingDBEntity to whatever callback is passed in.
 */
package com.tech.gpo.home

internal object ThingDBEntityTableEmitter : ((String) -> Unit) -> Unit {
    override fun invoke(
        emitter: (tableName: String) -> Unit,
    ) {
        emitter("ThingDBEntity")
    }
}
