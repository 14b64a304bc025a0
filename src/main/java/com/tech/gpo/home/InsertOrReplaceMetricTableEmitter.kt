package com.tech.gpo.home

// Reports the table touched by the insert so that listening queries are refreshed.
private object InsertOrReplaceMetricTableEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    // This name must match the table the insert writes, or listeners miss the change.
    emit("GroupMetricDBEntity")
  }
}
