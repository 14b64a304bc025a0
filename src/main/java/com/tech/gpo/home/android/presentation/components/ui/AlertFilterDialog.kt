/*
 * Renders a modal dialog for picking one FilterState value, with the chosen value and the
 * open/closed flag both owned by the caller through setter callbacks. AlertFilterDialog feeds
 * HomePageFilter into CommonDialog as its body. Picking an option reports the new state and then
 * asks the caller to close the dialog, so nothing here keeps its own state.
 */
package com.tech.gpo.home.android.presentation.components.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource
import dev.icerock.moko.resources.StringResource

@Composable
fun SelectCommonText(text: StringResource) = Text(stringMResource(text))

/**
 * The cancel button sits in the confirmButton slot; both it and an outside dismissal only call
 * setExpanded(false), leaving the filter unchanged.
 */
@Composable
fun CommonDialog(
    setExpanded: (Boolean) -> Unit,
    content: (@Composable () -> Unit)? = null
) {
    AlertDialog(
        onDismissRequest = { setExpanded(false) },
        confirmButton = {
            TextButton(
                onClick = { setExpanded(false) },
            ) {
                SelectCommonText(text = MR.strings.cancel)
            }
        },
        text = content,
        modifier = Modifier.padding(vertical = 5.dp)

    )
}

@Composable
fun AlertFilterDialog(
    filterState: FilterState,
    setFilterState: (FilterState) -> Unit,
    setExpanded: (Boolean) -> Unit,
) = CommonDialog(setExpanded = setExpanded) {
    // The same setExpanded is passed down so a selection closes the dialog it sits in.
    HomePageFilter(
        setExpanded = setExpanded,
        setFilterState = setFilterState,
        filterState = filterState,
    )
}

@Composable
fun HomePageFilter(
    setExpanded: (Boolean) -> Unit,
    setFilterState: (FilterState) -> Unit,
    filterState: FilterState,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // One row per enum entry, in declaration order; a row shows as selected when it equals the
        // current filterState.
        FilterState.entries.forEach { state ->
            Row(
                modifier = Modifier.fillMaxWidth()
                    .selectable(selected = filterState == state, onClick = {
                        setFilterState(state); setExpanded(
                        false
                    )
                    })
                    .padding(vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio button has its own onClick doing the same as the row's, so tapping
                // either the circle or the label selects and closes.
                RadioButton(selected = filterState == state, onClick = {
                    setFilterState(state)
                    setExpanded(false)
                })
                Text(
                    text = stringMResource(
                        when (state) {
                            // Every entry other than Thing and ThingGroup falls to the else branch
                            // and shows the "all" label.
                            FilterState.Thing -> MR.strings.panels
                            FilterState.ThingGroup -> MR.strings.groups
                            else -> MR.strings.all
                        }
                    ),
                    style = MaterialTheme.typography.h5.copy(fontSize = 16.sp)
                )
            }
        }
    }
}
