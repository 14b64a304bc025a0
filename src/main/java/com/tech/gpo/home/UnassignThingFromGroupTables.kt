/*
 * Emits ThingDBEntity to the given callback once, as the table name for this statement.
 */
package com.tech.gpo.home

internal object UnassignThingFromGroupTables : ((String) -> Unit) -> Unit {
  public override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingDBEntity")
  }
}
