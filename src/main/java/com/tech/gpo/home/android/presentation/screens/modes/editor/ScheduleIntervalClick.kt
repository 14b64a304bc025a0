/*
 * Wraps a two-argument interval handler as a one-argument callback with the schedule index fixed.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

import com.tech.gpo.home.domain.EditModeInterval

internal fun ScheduleIntervalClick(
	onClickEditModeInterval: (Int, EditModeInterval) -> Unit,
	index: Int
): (EditModeInterval) -> Unit = { interval ->
	onClickEditModeInterval(index, interval)
}
