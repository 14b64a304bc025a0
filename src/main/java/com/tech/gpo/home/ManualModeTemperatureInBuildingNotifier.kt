/*
 * Makes a single call to the given callback with the table name GroupConfigurationDBEntity.
 */
package com.tech.gpo.home

private object ManualModeTemperatureInBuildingNotifier : Function1<(String) -> Unit, Unit> {
  public override fun invoke(emit: (String) -> Unit) {
    emit("GroupConfigurationDBEntity")
  }
}
