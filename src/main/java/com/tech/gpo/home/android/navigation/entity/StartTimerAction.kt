/*
 * Binds one heating panel to a suspending callback that starts a timer for a given action and
 * delay through the main view model.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.service.communication.command.ThingRecipient

class StartTimerAction(
    private val mainViewModel: MainViewModel,
    private val heatingPanel: HeatingPanel
) : suspend (TimerAction, Int) -> Unit {

    override suspend fun invoke(action: TimerAction, delay: Int) {
        // A new ThingRecipient is built from the panel serial on each call, so the timer targets
        // the panel by serial, not id.
        mainViewModel.startTimer(action, delay, ThingRecipient(heatingPanel.serial))
    }
}
