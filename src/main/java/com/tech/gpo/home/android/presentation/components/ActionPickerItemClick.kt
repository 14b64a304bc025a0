package com.tech.gpo.home.android.presentation.components

import androidx.compose.runtime.MutableState

import com.tech.gpo.home.domain.TimerAction

// Selects the picked action and closes the dropdown.
internal fun actionPickerItemClick(
    setSelectedAction: (TimerAction) -> Unit,
    action: TimerAction,
    expanded: MutableState<Boolean>,
) {
    setSelectedAction(action)
    // Closes the dropdown only after the selection has been handed on.
    expanded.value = false
}
