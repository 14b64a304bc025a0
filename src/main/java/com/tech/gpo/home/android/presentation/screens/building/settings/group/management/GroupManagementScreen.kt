/*
 * Shows the groups in a scrollable list, with a rename and a delete icon on each row and a button
 * at the bottom that creates a new group. The caller holds the data: the group list, the text
 * being edited and the selected id. The screen keeps only three flags that choose which dialog is
 * open. A tap on a row icon first passes that row's id (and, for rename, its name) to the caller's
 * setters and then raises a flag. The dialog that opens reads the values the caller passes back in
 * and sends its result out through the matching callback.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings.group.management

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.ElipsisText
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.dialog.ConfirmDialog
import com.tech.gpo.home.android.presentation.components.dialog.PromptDialog
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.ThingGroup

/**
 * The modifier parameter is applied only to the inner Column, not to the Scaffold or the
 * background Box. Every change to the data goes out through the lambda parameters, so the caller
 * must pass back an updated selectedGroupId and newGroupName for the dialogs to show them.
 */
@Composable
fun GroupManagementScreen(
    groups: List<ThingGroup>?,
    newGroupName: String,
    onClickBack: () -> Unit,
    selectedGroupId: Long?,
    onClickSaveNewName: (String) -> Unit,
    setSelectedGroupId: (Long) -> Unit,
    setNewGroupName: (String) -> Unit,
    onClickDelete: (Long) -> Unit,
    onCreateNewGroup: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The innerPadding given by Scaffold is applied to the Column below, which keeps the list from
    // being drawn under the top bar.
    Scaffold(topBar = { TopBar(startContent = { NavigationBackButton(onClickBack) }, {}) }) { innerPadding ->
        Box(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.customColors.mainBackground)
        ) {
            Column(
                modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // These flags use remember rather than rememberSaveable, so they survive
                // recomposition but not a configuration change. In this function they are set back
                // to false only in each dialog's onDismiss.
                var openDeleteDialog by remember { mutableStateOf(false) }
                var openCreateGroup by remember { mutableStateOf(false) }
                var openRenameGroupDialog by remember { mutableStateOf(false) }
                // Only one dialog is shown at a time, in this order of priority
                when {
                    // The prompt starts from the caller's newGroupName, so it opens with whatever
                    // text the caller holds at that moment.
                    openCreateGroup -> PromptDialog(
                        title = MR.strings.add_group.resourceId,
                        value = newGroupName,
                        onSave = onCreateNewGroup,
                        onDismiss = { openCreateGroup = false }
                    )

                    // If selectedGroupId is null, confirming does nothing. The delete icon sets
                    // the id before it raises this flag, so a normal tap has an id ready.
                    openDeleteDialog -> ConfirmDialog(
                        title = MR.strings.delete_group_title.resourceId,
                        description = MR.strings.delete_group_description.resourceId,
                        actionButtonText = MR.strings.delete.resourceId,
                        onClickConfirm = { selectedGroupId?.let { onClickDelete(it) } },
                        onDismiss = { openDeleteDialog = false }
                    )

                    // On dismiss, the text is first cleared through the caller, so the next
                    // prompt, including the create dialog, does not start with this group's old
                    // name.
                    openRenameGroupDialog -> PromptDialog(
                        title = MR.strings.change_name.resourceId,
                        value = newGroupName,
                        onSave = onClickSaveNewName,
                        onDismiss = {
                            setNewGroupName("")
                            openRenameGroupDialog = false
                        }
                    )
                }
                val scrollState = rememberLazyListState()

                // The list takes 85% of the Column's height. The weighted Spacer and the button
                // share what is left below it.
                LazyColumn(
                    modifier = Modifier.fillMaxHeight(0.85f),
                    state = scrollState
                ) {
                    // A null list draws no rows and no loading indicator, so it looks the same as
                    // an empty list.
                    if (groups == null) return@LazyColumn
                    items(groups) { group ->
                        Card(
                            modifier = Modifier.padding(vertical = 4.dp),
                            backgroundColor = MaterialTheme.customColors.gradientStart
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                Row(
                                    modifier = Modifier.padding(start = 8.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The name is capped at 230dp and one line with an ellipsis,
                                    // so a long name cannot push the two icons off the row.
                                    ElipsisText(width = 230.dp) {
                                        Text(
                                            text = group.name,
                                            style = MaterialTheme.typography.h4,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                        )
                                    }
                                }
                                // Here padding comes before clickable, so the 8dp gap sits outside
                                // the area that responds to a tap.
                                Image(
                                    Drawable.PencilIcon,
                                    modifier = Modifier
                                        .padding(start = 8.dp)
                                        .clickable {
                                            // The selected id and the current name are set before
                                            // the flag, so the rename dialog opens already filled
                                            // with this group's name.
                                            setSelectedGroupId(group.id)
                                            setNewGroupName(group.name)
                                            openRenameGroupDialog = true
                                        },
                                )
                                // Here clickable comes before padding, so the 1dp padding is
                                // inside the area that responds to a tap.
                                Image(
                                    drawable = Drawable.DeleteIcon,
                                    modifier = Modifier
                                        .clickable {
                                            setSelectedGroupId(group.id)
                                            openDeleteDialog = true
                                        }
                                        .padding(start = 1.dp))
                            }
                        }
                    }
                }
                // The weight takes all the free height under the list, which pushes the create
                // button to the bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))
                MainButton(
                    text = MR.strings.create_new_group.resourceId,
                    onClick = { openCreateGroup = true }
                )
            }
        }
    }
}
