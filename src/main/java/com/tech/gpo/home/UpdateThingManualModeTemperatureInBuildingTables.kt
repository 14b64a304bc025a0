/*
 * Emits ThingLocalConfigurationDBEntity to the given callback once, as this statement's table
 * name.
 */
package com.tech.gpo.home

internal object UpdateThingManualModeTemperatureInBuildingTables : ((String) -> Unit) -> Unit {
  public override fun invoke(emit: (String) -> Unit): Unit {
    emit("ThingLocalConfigurationDBEntity")
  }
}
