/*
 * Passes seven table names to the given callback, one call each, including ThingModelDBEntity,
 * which DeleteThingBySerialEmit leaves out.
 */
package com.tech.gpo.home

public object DeleteAllThingsEmit : ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingBLEConfigurationDBEntity")
    emit("ThingBLEMetricsDBEntity")
    emit("ThingDBEntity")
    emit("ThingLocalConfigurationDBEntity")
    emit("ThingMetricDBEntity")
    emit("ThingModelDBEntity")
    emit("ThingSharedAccessDBEntity")
  }
}
