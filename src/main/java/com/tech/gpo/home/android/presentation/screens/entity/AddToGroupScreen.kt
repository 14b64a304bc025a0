/*
 * Builds the Compose screen for putting an entity into a group, creating a new group or taking the
 * entity out of one. The caller supplies the group list, the id of the current group and the
 * prefilled name, and gets back every user action through callbacks. The only state kept here is
 * whether the name prompt is open. AddToGroupScreen lays out the top bar, list and buttons,
 * AddToGroupContent scrolls the rows, and each AddToGroupItem reports its group id on tap. The
 * highlight moves only when the caller passes a new selectedGroupId.
 */
package com.tech.gpo.home.android.presentation.screens.entity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.dialog.PromptDialog
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.ThingGroup
import dev.icerock.moko.resources.StringResource

@Composable
fun AddToGroupScreen(
    groups: List<ThingGroup>?,
    selectedGroupId: Long?,
    onClickBack: () -> Unit,
    newGroupName: String,
    onAddToGroup: (Long) -> Unit,
    onCreateNewGroup: (String) -> Unit,
    onRemoveFromGroup: () -> Unit,
    modifier: Modifier = Modifier
) {

    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    AddToGroupScreenTopBarContent(
                        onClickBack = onClickBack
                    )
                }
            ) { AppText(MR.strings.groups) }
        },
        content = { padding ->
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(MaterialTheme.customColors.mainBackground),
                contentAlignment = Alignment.TopStart
            ) {
                // The caller's modifier goes on this Column rather than the Box, and the Scaffold
                // padding keeps the content below the top bar.
                Column(
                    modifier = modifier.fillMaxSize().padding(padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Plain remember keeps the flag across recompositions but not across a
                    // configuration change, so an open prompt closes on rotation.
                    var showDialog by remember {
                        mutableStateOf(false)
                    }
                    if (showDialog) {
                        // Only onDismiss clears showDialog here; onSave hands the entered text
                        // straight to onCreateNewGroup.
                        PromptDialog(
                            title = MR.strings.add_group.resourceId,
                            value = newGroupName,
                            onSave = onCreateNewGroup,
                            onDismiss = {
                                showDialog = false
                            }
                        )
                    }
                    // A null or empty list skips the rows entirely, but the spacers and both
                    // buttons still show, so the user can still create a group.
                    if (!groups.isNullOrEmpty()) {
                        AddToGroupContent(
                            groups = groups, selectedGroupId = selectedGroupId,
                            onSelectGroup = onAddToGroup
                        )
                    }

                    // This spacer and the one below share the leftover height equally. The create
                    // button sits midway between the list and the remove button, and the remove
                    // button stays at the bottom.
                    Spacer(Modifier.weight(1f))

                    // The tap only opens the prompt; the group is created when PromptDialog calls
                    // onCreateNewGroup.
                    MainButton(
                        text = MR.strings.create_new_group.resourceId,
                        onClick = { showDialog = true }
                    )

                    Spacer(Modifier.weight(1f))

                    // No group id is passed here, so the caller must know which entity and group
                    // to detach.
                    MainButton(
                        text = MR.strings.remove_from_group.resourceId,
                        onClick = onRemoveFromGroup
                    )
                }
            }
        }
    )
}

@Composable
private fun AddToGroupContent(
    groups: List<ThingGroup>, selectedGroupId: Long?,
    onSelectGroup: (Long) -> Unit
) {
    // Remembering the list state keeps the scroll position when a tap changes selectedGroupId and
    // the rows recompose.
    val state = rememberLazyListState()
    // The list takes at most 80% of the column's height, leaving the rest for the spacers and
    // buttons. In a 1000dp column, the rows get up to 800dp and scroll beyond that.
    LazyColumn(
        modifier = Modifier.fillMaxHeight(0.8f),
        state = state
    ) {
        // Rows have no key, so they are tracked by position in the list.
        items(groups) { group ->
            AddToGroupItem(
                group = group,
                onClick = onSelectGroup, selectedGroupId = selectedGroupId
            )
        }
    }
}

@Composable
private fun AddToGroupScreenTopBarContent(onClickBack: () -> Unit) {
    NavigationBackButton(onClickBack)
}

@Composable
private fun AppText(text: StringResource) {
    // Resolves the moko StringResource to a platform string before showing it.
    Text(text = stringMResource(text))
}

/**
 * One group row; the group the entity is in has a white border. A tap hands the group id to
 * onClick.
 */
@Composable
private fun AddToGroupItem(
    group: ThingGroup,
    onClick: (Long) -> Unit,
    selectedGroupId: Long?,
) {
    // The border is always drawn, transparent when the row is not selected, so every row keeps the
    // same size. When selectedGroupId is null, no row matches and none is highlighted. Because
    // padding comes first in the chain, the click area ends at the border.
    Card(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .border(2.dp, if (group.id == selectedGroupId) Color.White else Color.Transparent, RoundedCornerShape(10.dp))
            .clickable { onClick(group.id) },
        shape = RoundedCornerShape(10.dp),
        backgroundColor = MaterialTheme.customColors.gradientStart
    ) {
        // Long names are cut to one line and end with an ellipsis.
        Text(
            text = group.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            style = MaterialTheme.typography.h4,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview shows only the theme wrapper, with no screen content.
    ApplicationTheme {
    }
}
