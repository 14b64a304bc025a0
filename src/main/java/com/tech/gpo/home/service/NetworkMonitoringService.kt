/*
 * Holds an app-wide online flag that starts false and is set only through
 * updateApplicationOnlineStatus. Observers see it as a read-only StateFlow.
 */
package com.tech.gpo.home.service

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object NetworkMonitoringService {
    private val applicationIsOnlineMutableFlow = MutableStateFlow(false)
    val applicationIsOnline: StateFlow<Boolean> = applicationIsOnlineMutableFlow.asStateFlow()

    fun updateApplicationOnlineStatus(newStatus: Boolean) {
        Napier.d { "Application online status updated to: $newStatus" }
        // StateFlow emits nothing new when the assigned value equals the current one, so repeated
        // identical updates are only logged.
        applicationIsOnlineMutableFlow.value = newStatus
    }
}
