/*
 * Passes only ThingBLEMetricsDBEntity to the given callback, once per invocation.
 */
package com.tech.gpo.home

public object DeleteThingBLEMetricsBySerialInEmit : ((String) -> Unit) -> Unit {
  override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingBLEMetricsDBEntity")
  }
}
