/*
 * Builds the mode editor's lazy list, emitting one ScheduleEditorComponent row per schedule of the
 * given EditMode. Each row's callbacks bind that row's index to the shared editing lambdas, so the
 * child only supplies a day, an interval position or an edited interval. Adding an interval calls
 * no handler directly: it records the row index in selectedIndex and raises showAddIntervalModal,
 * which the owner of that state reads to show a modal for that schedule.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.EditModeInterval

import java.time.DayOfWeek

internal class ModeEditorLazyColumnContent(
    private val editMode: EditMode,
    private val canEditMode: Boolean,
    private val toggleDay: (Int, DayOfWeek) -> Unit,
    private val removeInterval: (Int, Int) -> Unit,
    private val removeSchedule: (Int) -> Unit,
    private val editInterval: (Int, Int, EditModeInterval) -> Unit,
    private val selectedIndex: MutableIntState,
    private val showAddIntervalModal: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val schedules = editMode.schedules
        lazyColumn.items(count = schedules.size) { index ->
            val schedule = schedules[index]
            // When canEditMode is false, taps are dropped instead of forwarded. Keying on
            // canEditMode rebuilds the lambda when that flag changes.
            val toggleDayAction = remember(canEditMode, toggleDay, index) { { day: DayOfWeek -> if (canEditMode) toggleDay(index, day) } }
            // For row 2 this sets selectedIndex to 2 before raising the flag, so the modal opens
            // already aimed at the third schedule.
            val openAddInterval = remember(index) { { selectedIndex.intValue = index; showAddIntervalModal.value = true } }
            val removeIntervalAction = remember(removeInterval, index) { { interval: Int -> removeInterval(index, interval) } }
            val removeScheduleAction = remember(removeSchedule, index) { { removeSchedule(index) } }
            // Each of these lambdas is keyed on its callback and the index, so a row gets a fresh
            // closure if either one changes.
            val editIntervalAction = remember(editInterval, index) { { interval: Int, editModeInterval: EditModeInterval -> editInterval(index, interval, editModeInterval) } }
            ScheduleEditorComponent(
                editModeSchedule = schedule,
                toggleDays = toggleDayAction,
                canEditMode = canEditMode,
                onClickAddInterval = openAddInterval,
                onClickDeleteInterval = removeIntervalAction,
                onClickRemoveSchedule = removeScheduleAction,
                onClickEditModeInterval = editIntervalAction,
            )
        }
    }
}
