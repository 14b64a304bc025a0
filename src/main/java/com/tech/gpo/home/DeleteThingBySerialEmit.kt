/*
 * Passes six table names to the given callback, one call each; ThingModelDBEntity is not among
 * them.
 */
package com.tech.gpo.home

public object DeleteThingBySerialEmit : ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingBLEConfigurationDBEntity")
    emit("ThingBLEMetricsDBEntity")
    emit("ThingDBEntity")
    emit("ThingLocalConfigurationDBEntity")
    emit("ThingMetricDBEntity")
    emit("ThingSharedAccessDBEntity")
  }
}
