package com.tech.gpo.home

// Reports the table touched by the update so that listening queries are refreshed.
private object UpdateGroupManualModeTemperatureTableEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    // Only the configuration table changes, so only queries listening on it are refreshed.
    emit("GroupConfigurationDBEntity")
  }
}
