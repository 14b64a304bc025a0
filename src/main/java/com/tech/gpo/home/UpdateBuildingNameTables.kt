/*
 * Invoking it passes one table name, BuildingDBEntity, to the emit callback.
 */
package com.tech.gpo.home

internal object UpdateBuildingNameTables : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("BuildingDBEntity")
  }
}
