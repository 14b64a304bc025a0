/*
 * Binds one heating panel to a suspending no-argument callback that stops its timer through the
 * main view model.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.service.communication.command.ThingRecipient

class StopTimerAction(
    private val mainViewModel: MainViewModel,
    private val heatingPanel: HeatingPanel
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The stop uses the same serial-based ThingRecipient as StartTimerAction, so both address
        // one panel identically.
        mainViewModel.stopTimer(ThingRecipient(heatingPanel.serial))
    }
}
