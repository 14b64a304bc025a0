/*
 * Passes the same six table names as DeleteThingBySerialEmit, in the same order, to the given
 * callback.
 */
package com.tech.gpo.home

public object DeleteThingsNotInListEmit : ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingBLEConfigurationDBEntity")
    emit("ThingBLEMetricsDBEntity")
    emit("ThingDBEntity")
    emit("ThingLocalConfigurationDBEntity")
    emit("ThingMetricDBEntity")
    emit("ThingSharedAccessDBEntity")
  }
}
