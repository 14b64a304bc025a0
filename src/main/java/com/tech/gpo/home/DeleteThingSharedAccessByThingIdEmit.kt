/*
 * Passes only ThingSharedAccessDBEntity to the given callback, once per invocation.
 */
package com.tech.gpo.home

public object DeleteThingSharedAccessByThingIdEmit : ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingSharedAccessDBEntity")
  }
}
