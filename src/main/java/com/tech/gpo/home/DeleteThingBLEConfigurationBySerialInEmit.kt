/*
 * Passes the one table name ThingBLEConfigurationDBEntity to the callback it is given.
 */
package com.tech.gpo.home

public object DeleteThingBLEConfigurationBySerialInEmit : ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingBLEConfigurationDBEntity")
  }
}
