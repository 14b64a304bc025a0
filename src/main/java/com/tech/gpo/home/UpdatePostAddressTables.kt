/*
 * Invoking it passes one table name, AddressDBEntity, to the emit callback.
 */
package com.tech.gpo.home

internal object UpdatePostAddressTables : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("AddressDBEntity")
  }
}
