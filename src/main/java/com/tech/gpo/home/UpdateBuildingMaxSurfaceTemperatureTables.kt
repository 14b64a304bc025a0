/*
 * Invoking it passes one table name, BuildingConfigurationDBEntity, to the emit callback.
 */
package com.tech.gpo.home

internal object UpdateBuildingMaxSurfaceTemperatureTables : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("BuildingConfigurationDBEntity")
  }
}
