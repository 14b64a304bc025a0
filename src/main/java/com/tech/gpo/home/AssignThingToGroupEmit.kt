/*
 * Passes the one table name ThingDBEntity to the callback it is given.
 */
package com.tech.gpo.home

public object AssignThingToGroupEmit : ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingDBEntity")
  }
}
