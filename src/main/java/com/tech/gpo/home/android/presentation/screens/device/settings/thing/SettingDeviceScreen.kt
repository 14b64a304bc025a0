/*
 * A stateless Compose screen for one device's settings, whose values and actions all come in as
 * parameters and callbacks. The screen sits inside a modal bottom sheet and a Scaffold with a back
 * button. A scrolling column shows the setting rows, then the find and remove buttons, then a
 * spinner while loading. Two local flags decide whether the delete confirmation or the rename
 * prompt is drawn over the column. The screen calls back to the caller on each action, so all
 * navigation and data changes happen outside this file.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.thing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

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
 * The same modifier is given to both the bottom sheet content and the main Column, so anything the
 * caller puts on it is applied in both places.
 */
@Composable
fun DeviceSettingsScreen(
    modifier: Modifier = Modifier,
    name: String,
    buildingName: String,
    groupName: String,
    loadingState: Boolean,
    onClickSaveNewName: (String) -> Unit,
    onClickAboutThing: () -> Unit,
    onClickNavigateWifiList: () -> Unit,
    onClickNavigateToChooseAccessType: () -> Unit,
    onClickFindDevice: () -> Unit,
    onClickBack: () -> Unit,
    onClickToGroup: () -> Unit,
    navigateToBuilding: () -> Unit,
    onClickDelete: () -> Unit
) {
    // The sheet's delete action is onClickDelete wrapped by collapseBottomSheetWithAction, and its
    // other action wraps an empty lambda.
    ModalBottomSheetWrapper { bottomSheetState, _, collapseBottomSheetWithAction ->
        ModalBottomSheetLayout(
            sheetContent = {
                BuildingSettingsBottomSheet(
                    collapseBottomSheetWithAction(onClickDelete),
                    collapseBottomSheetWithAction {},
                    modifier
                )
            },
            sheetState = bottomSheetState,
            sheetBackgroundColor = MaterialTheme.colors.background,
            scrimColor = MaterialTheme.customColors.scrimWithAlpha
        ) {
            // The scroll state is remembered here, above the Scaffold, so the scroll position is
            // kept when the Scaffold content recomposes.
            val scrollState = rememberScrollState()
            Scaffold(
                topBar = {
                    TopBar(
                        { NavigationBackButton(onClickBack) },
                        {}
                    )
                }
            ) { paddings ->
                val openDeleteDialog = remember { mutableStateOf(false) }
                val openRenameDialog = remember { mutableStateOf(false) }
                // The Box lets the dialogs below be drawn over the Column, and it paints the
                // background behind the whole content area.
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.customColors.mainBackground)
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Modifier order matters here: the Scaffold insets and then the horizontal
                    // padding are applied before verticalScroll, so the padding stays fixed and
                    // only the content inside it scrolls.
                    Column(
                        modifier = modifier
                            .fillMaxSize()
                            .padding(paddings)
                            .padding(
                                horizontal = CommonPaddings.medium
                            )
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The arguments are passed by position, so they must follow
                        // SettingGroupOption's parameter order. Several of them are the same type,
                        // so swapping two would compile but wire rows to the wrong callbacks. The
                        // rename row only sets the flag that shows the prompt at the end of this
                        // Box.
                        SettingGroupOption(name,
                            { openRenameDialog.value = true },
                            navigateToBuilding,
                            onClickAboutThing,
                            onClickToGroup,
                            groupName,
                            onClickNavigateWifiList,
                            buildingName,
                            onClickNavigateToChooseAccessType)
                        Spacer(modifier = Modifier.weight(1f))
                        MainButton(
                            text = MR.strings.find_device.resourceId,
                            onClick = onClickFindDevice
                        )
                        // Remove does not call onClickDelete straight away; it only opens the
                        // confirmation dialog below.
                        MainButton(
                            text = MR.strings.remove_device.resourceId,
                            onClick = { openDeleteDialog.value = true },
                        )
                        // The spinner is a child of the scrolling Column and comes after the
                        // buttons, rather than being laid over the whole Box. It shows only while
                        // loadingState is true.
                        if (loadingState) {
                            Box(Modifier.fillMaxSize(), Alignment.Center) {
                                CircularProgressIndicator(modifier = Modifier.size(52.dp),
                                    color = MaterialTheme.colors.secondary)
                            }
                        }
                    }
                    // Confirming forwards to onClickDelete, and dismissing clears the flag so the
                    // dialog goes away on the next recomposition.
                    if (openDeleteDialog.value) {
                        ConfirmDialog(
                            title = MR.strings.delete_panel_title.resourceId,
                            description = MR.strings.delete_panel_description.resourceId,
                            actionButtonText = MR.strings.delete.resourceId,
                            onClickConfirm = onClickDelete,
                            onDismiss = { openDeleteDialog.value = false },
                        )
                    }
                    // The prompt starts with the current name, and onSave hands the entered text
                    // to onClickSaveNewName.
                    if (openRenameDialog.value) {
                        PromptDialog(
                            title = MR.strings.rename_panel.resourceId,
                            value = name,
                            onSave = onClickSaveNewName,
                            onDismiss = { openRenameDialog.value = false },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Emits six list rows with no container of its own, so they stack in the caller's Column in the
 * order written: name, building, group, Wi-Fi, about, access. The first four rows show a
 * description under the title, and the last two show only an icon.
 */
@Composable
private fun SettingGroupOption(
    name: String,
    openRenameDialog: () -> Unit,
    navigateToBuilding: () -> Unit,
    onClickAboutThing: () -> Unit,
    onClickToGroup: () -> Unit,
    groupName: String,
    onClickNavigateWifiList: () -> Unit,
    buildingName: String,
    onClickNavigateToChooseAccessType: () -> Unit

) {
    // The trailing lambda is the row's click handler; it calls openRenameDialog and nothing else.
    ArrowListItemWithDescription(
        textRes = MR.strings.setting_device_name.resourceId,
        textDescription = name,
    ) {
        openRenameDialog()
    }
    ArrowListItemWithDescriptionAndIcon(
        textRes = MR.strings.settings_thing_building.resourceId,
        textDescription = buildingName,
        Drawable.HomeSettingIcon,
        onItemClick = navigateToBuilding,
    )
    ArrowListItemWithDescriptionAndIcon(
        textRes = MR.strings.group.resourceId,
        textDescription = groupName,
        Drawable.AddGroup,
        onItemClick = onClickToGroup,
    )
    // The Wi-Fi row is given an empty description, so the row shows no subtitle text.
    ArrowListItemWithDescriptionAndIcon(
        textRes = MR.strings.wifi.resourceId,
        textDescription = "",
        Drawable.MenuIconWifi,
        onItemClick = onClickNavigateWifiList,
    )
    ArrowListItemWithIcon(
        textRes = MR.strings.settings_thing_about.resourceId,
        icon = Drawable.MenuIconInfo,
        onItemClick = onClickAboutThing,
    )
    ArrowListItemWithIcon(
        textRes = MR.strings.settings_thing_access.resourceId,
        icon = Drawable.AccessLevel,
        onItemClick = onClickNavigateToChooseAccessType,
    )
}

/**
 * Renders the screen in the IDE preview with sample strings, loading turned off and no-op
 * callbacks.
 */
@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
        DeviceSettingsScreen(
            name = "GPO-14QG4R",
            loadingState = false,
            buildingName = "Test",
            groupName = "Test",
            onClickSaveNewName = {},
            onClickAboutThing = {},
            onClickNavigateWifiList = {},
            onClickFindDevice = {},
            onClickBack = {},
            onClickNavigateToChooseAccessType = {},
            navigateToBuilding = {},
            onClickToGroup = {},
            onClickDelete = {}
        )
    }
}
