/*
 * Builds the mode editor screen: a name and emoji section at the top, a scrolling list of
 * schedules filling the leftover height, and the add-schedule and save buttons below it. Every
 * edit to the mode goes back up through the callback parameters. The screen keeps only two pieces
 * of state, the dialog visibility and the target schedule index. Both are handed to the list
 * content, and the interval dialog reads them back when it adds a new interval.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.screens.modes.editor.components.IntervalEditorDialog
import com.tech.gpo.home.android.presentation.screens.modes.editor.components.ModeInfoSection
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.EditModeInterval
import java.time.DayOfWeek

@Composable
internal fun ModeEditorScreenContent(
	paddingValues: PaddingValues,
	modeName: String,
	setModeName: (String) -> Unit,
	canEditMode: Boolean,
	editMode: EditMode,
	toggleDay: (Int, DayOfWeek) -> Unit,
	removeInterval: (Int, Int) -> Unit,
	removeSchedule: (Int) -> Unit,
	editInterval: (Int, Int, EditModeInterval) -> Unit,
	addSchedule: () -> Unit,
	modeSavingInProcess: Boolean,
	addInterval: (Int, EditModeInterval) -> Unit,
	onClickSaveMode: () -> Unit,
	emoji: String,
	setEmoji: (String) -> Unit,
) {
	// Dialog visibility stays local to this screen; list items open it through the state passed
	// to ModeEditorLazyColumnContent.
	val showIntervalEditor = remember { mutableStateOf(false) }
	// Schedule that a new interval from the dialog is added to
	val editingIntervalIndex = remember { mutableIntStateOf(0) }

	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(MaterialTheme.customColors.mainBackground),
	) {
		Column(
			modifier = Modifier
				.fillMaxSize()
				.padding(paddingValues),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {

			ModeInfoSection(
				modeName = modeName,
				setModeName = setModeName,
				canEditMode = canEditMode,
				emoji = emoji,
				setEmoji = setEmoji
			)

			// Weight 1f gives this column only the height left after the info section and the
			// buttons, so a long schedule list scrolls instead of pushing the buttons off screen.
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.weight(1f),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				LazyColumn(
					modifier = Modifier
						.fillMaxWidth(),
					horizontalAlignment = Alignment.CenterHorizontally,
				) {
					// The call returns a function that is applied to this LazyListScope receiver
					// to emit the list items, passing the shared dialog state along.
					ModeEditorLazyColumnContent(
						editMode = editMode,
						canEditMode = canEditMode,
						toggleDay = toggleDay,
						removeInterval = removeInterval,
						removeSchedule = removeSchedule,
						editInterval = editInterval,
						selectedIndex = editingIntervalIndex,
						showAddIntervalModal = showIntervalEditor,
					)(this)
				}
				// Keeps a 16dp gap between the end of the list and the buttons.
				Spacer(modifier = Modifier.height(16.dp))
			}

			Column(
				modifier = Modifier.padding(horizontal = CommonPaddings.medium),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				MainButton(text = MR.strings.add_schedule.resourceId, onClick = addSchedule)
				// Save is disabled while modeSavingInProcess is true.
				MainButton(
					text = MR.strings.save_mode.resourceId,
					disabled = modeSavingInProcess,
					onClick = onClickSaveMode
				)
			}
		}
	}

	// The dialog is placed outside the Box so it is not bound by the screen's padding or layout.
	// onConfirm only calls addInterval, and the flag is reset only through onDismiss.
	if (showIntervalEditor.value) {
		IntervalEditorDialog(
			onConfirm = { addInterval(editingIntervalIndex.intValue, it) },
			onDismiss = { showIntervalEditor.value = false }
		)
	}
}
