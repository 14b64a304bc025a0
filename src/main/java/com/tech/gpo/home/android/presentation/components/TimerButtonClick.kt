/*
 * Toggles the timer on a button press, choosing start or stop from the timer's active flag;
 * starting passes the currently selected action and duration in seconds.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.tech.gpo.home.domain.Timer
import com.tech.gpo.home.domain.TimerAction

// Starts or stops the timer, keeping the button disabled while the call runs.
internal suspend fun timerButtonClick(
    timer: Timer,
    startTimer: suspend (TimerAction, Int) -> Unit,
    stopTimer: suspend () -> Unit,
    buttonEnabled: MutableState<Boolean>,
    selectedAction: MutableState<TimerAction>,
    selectedDurationSeconds: MutableIntState,
) {
    buttonEnabled.value = false
    if (!timer.isActive) {
        // The state values are read at press time, so the latest picker selections apply.
        startTimer(selectedAction.value, selectedDurationSeconds.intValue)
    } else {
        stopTimer()
    }
    buttonEnabled.value = true
}
