/*
 * Holds an optional active mode and, when invoked as a lazy-list item, renders the schedule mode
 * component for it.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tech.gpo.home.android.presentation.components.shcedule.mode.ScheduleMode
import com.tech.gpo.home.domain.Mode

internal class ScheduleModeItem(private val activeMode: Mode?) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A null mode shows nothing.
        activeMode?.let { ScheduleMode(it) }
    }
}
