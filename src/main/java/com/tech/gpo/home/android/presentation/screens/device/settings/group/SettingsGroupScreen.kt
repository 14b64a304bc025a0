/*
 * Builds the settings screen for a group with Compose. A modal bottom sheet layout wraps a
 * scaffold whose top bar holds a back button and a one-line title. Its scrolling body shows rows
 * for the group name, building and access, buttons to add a device and remove the group, and two
 * dialogs. Every user action is handed to one of the caller's lambdas. The only state kept here is
 * a pair of remembered flags that decide whether the delete confirmation or the rename prompt is
 * shown. The displayed name and building come solely from the parameters, so after a rename or
 * move the caller must recompose with new values for the rows to change.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ArrowListItemWithDescription
import com.tech.gpo.home.android.presentation.components.ArrowListItemWithDescriptionAndIcon
import com.tech.gpo.home.android.presentation.components.ArrowListItemWithIcon
import com.tech.gpo.home.android.presentation.components.BuildingSettingsBottomSheet
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.ModalBottomSheetWrapper
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.dialog.ConfirmDialog
import com.tech.gpo.home.android.presentation.components.dialog.PromptDialog
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

/**
 * The caller's modifier is applied twice, once to the bottom sheet content and once to the body
 * column, so anything it carries affects both places.
 */
@Composable
fun GroupSettingsScreen(
    modifier: Modifier = Modifier,
    name: String,
    buildingName: String,
    navigateToBuilding: () -> Unit,
    onClickNavigateToChooseAccessType: () -> Unit,
    onClickSaveNewName: (newName: String) -> Unit,
    onClickBack: () -> Unit,
    onClickNewDevice: () -> Unit,
    onClickDelete: () -> Unit,
) {
    // The wrapper supplies the sheet state and a helper that takes an action and returns the
    // handler passed on to the sheet. The sheet's first entry gets onClickDelete through that
    // helper, and its second gets an empty action, so that entry runs no caller code of its own.
    ModalBottomSheetWrapper { bottomSheetState, _, collapseBottomSheetWithAction ->
        ModalBottomSheetLayout(
            sheetContent = {
                BuildingSettingsBottomSheet(
                    collapseBottomSheetWithAction(onClickDelete),
                    collapseBottomSheetWithAction {},
                    modifier,
                )
            },
            sheetState = bottomSheetState,
            sheetBackgroundColor = MaterialTheme.colors.background,
            scrimColor = MaterialTheme.customColors.scrimWithAlpha,
            content = {
                Scaffold(
                    topBar = {
                        TopBar(
                            startContent = {
                                NavigationBackButton(onClickBack)
                            },
                            centerContent = {
                                Text(
                                    text = stringResource(MR.strings.settings.resourceId),
                                    color = MaterialTheme.colors.onSurface,
                                    style = MaterialTheme.typography.h5,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    textAlign = TextAlign.Center,
                                )
                            },
                        )
                    },
                    content = {
                        var openDeleteDialog by remember { mutableStateOf(false) }
                        var openRenameDialog by remember { mutableStateOf(false) }

                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.customColors.mainBackground)
                                .fillMaxSize(),
                        ) {
                            // padding(it) applies the scaffold's inner padding so the first row
                            // starts below the top bar. verticalScroll comes before the horizontal
                            // medium padding, so the side margins stay inside the scrolling area.
                            Column(
                                modifier = modifier
                                    .padding(it)
                                    .verticalScroll(rememberScrollState())
                                    .fillMaxWidth()
                                    .padding(horizontal = CommonPaddings.medium),
                            ) {
                                // Emits its three rows straight into this column. Only the rename
                                // row touches local state, by setting the rename flag.
                                SettingGroupOption(
                                    name = name,
                                    openRenameDialog = { openRenameDialog = true },
                                    navigateToBuilding = navigateToBuilding,
                                    buildingName = buildingName,
                                    onClickNavigateToChooseAccessType = onClickNavigateToChooseAccessType,
                                )

                                // Goes directly to the caller with no confirmation, unlike
                                // removing the group.
                                MainButton(
                                    text = MR.strings.add_device.resourceId,
                                    onClick = onClickNewDevice,
                                )

                                // Only raises the delete flag. Nothing is deleted until the
                                // dialog's confirm button is pressed.
                                MainButton(
                                    text = MR.strings.remove_group.resourceId,
                                    onClick = { openDeleteDialog = true },
                                )

                                // The dialog appears while the flag is true. Confirming calls
                                // onClickDelete without clearing the flag, so the dialog remains
                                // until it is dismissed or the screen leaves composition.
                                // Dismissing sets the flag back to false and calls nothing on the
                                // caller.
                                if (openDeleteDialog) {
                                    ConfirmDialog(
                                        MR.strings.delete_group_title.resourceId,
                                        MR.strings.delete_group_description.resourceId,
                                        MR.strings.delete.resourceId,
                                        onClickConfirm = { onClickDelete() },
                                        onDismiss = { openDeleteDialog = false },
                                    )
                                }

                                if (openRenameDialog) {
                                    // The field starts with the current name. onSave goes
                                    // straight to the caller and does not reset openRenameDialog,
                                    // so only onDismiss closes the dialog.
                                    PromptDialog(
                                        title = MR.strings.rename_group.resourceId,
                                        value = name,
                                        onSave = onClickSaveNewName,
                                        onDismiss = { openRenameDialog = false },
                                    )
                                }
                            }
                        }
                    },
                )
            },
        )
    }
}

/**
 * Has no container of its own, so its three items stack inside whatever column calls it. In this
 * screen that is the scrolling body, above the two buttons.
 */
@Composable
private fun SettingGroupOption(
    name: String,
    openRenameDialog: () -> Unit,
    navigateToBuilding: () -> Unit,
    buildingName: String,
    onClickNavigateToChooseAccessType: () -> Unit,
) {
    // The current name appears as the row's description, and a tap defers to the parent's lambda,
    // which opens the rename prompt.
    ArrowListItemWithDescription(
        textRes = MR.strings.setting_group_name.resourceId,
        textDescription = name,
        onItemClick = { openRenameDialog() },
    )

    // Shows the current building name, and a tap hands navigation to the caller without changing
    // any local state.
    ArrowListItemWithDescriptionAndIcon(
        textRes = MR.strings.settings_thing_building.resourceId,
        textDescription = buildingName,
        icon = Drawable.HomeSettingIcon,
        onItemClick = navigateToBuilding,
    )
    // Has no description, only a label and icon, and passes the tap straight through to the
    // caller.
    ArrowListItemWithIcon(
        textRes = MR.strings.settings_thing_access.resourceId,
        icon = Drawable.AccessLevel,
        onItemClick = onClickNavigateToChooseAccessType,
    )
}

/**
 * Renders the screen with fixed sample text and no-op lambdas. Both dialog flags start false, so
 * the preview shows only the rows and buttons.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    ApplicationTheme {
        GroupSettingsScreen(
            name = "Group",
            buildingName = "Building",
            navigateToBuilding = {},
            onClickNavigateToChooseAccessType = {},
            onClickSaveNewName = {},
            onClickBack = {},
            onClickNewDevice = {},
            onClickDelete = {},
        )
    }
}
