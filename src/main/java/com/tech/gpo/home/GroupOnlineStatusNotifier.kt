/*
 * Makes a single call to the given callback with the table name GroupDBEntity.
 */
package com.tech.gpo.home

private object GroupOnlineStatusNotifier : Function1<(String) -> Unit, Unit> {
  public override fun invoke(emit: (String) -> Unit) {
    emit("GroupDBEntity")
  }
}
