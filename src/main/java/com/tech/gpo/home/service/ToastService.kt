/*
 * Sends toast messages across the app: show, or the top-level toast function, launches a coroutine
 * on the default dispatcher that emits into a shared flow, and collectors of toastFlow receive it.
 */
package com.tech.gpo.home.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ToastService {
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * With no replay or buffer, emit waits for current collectors, and a toast sent while nobody
     * collects is lost.
     */
    internal val toastMutableFlow = MutableSharedFlow<Toast>()
    val toastFlow: SharedFlow<Toast> = toastMutableFlow.asSharedFlow()
    fun show(toast: Toast) {
        coroutineScope.launch {
            toastMutableFlow.emit(toast)
        }
    }
}

fun toast(toast: Toast) {
    ToastService.show(toast)
}
