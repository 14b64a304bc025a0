/*
 * Builds a building settings page. BuildingSettingsScreen sets up a scaffold with a back button in
 * the top bar and the bottom navigation bar, then hands the scaffold's inner padding to
 * BuildingSettingsScreenContent. The content shows the building name and its device count. Below
 * that are rows for renaming, changing the address, group management, panel surface temperature
 * and time zone, followed by a delete button. Renaming, changing the address and deleting first
 * open a dialog driven by local remembered flags. Every other action, and each dialog's save or
 * confirm, goes straight to the BuildingSettingsScreenCallbacks object, so carrying out any change
 * is left to the caller.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ElipsisText
import com.tech.gpo.home.android.presentation.components.NavigationOptionWithBorder
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.dialog.ConfirmDialog
import com.tech.gpo.home.android.presentation.components.dialog.PromptDialog
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.BuildingInfo

/**
 * The header shows info.building.name, while the rename dialog is prefilled from buildingName and
 * the address dialog from address. The caller supplies these three values separately. The caller's
 * modifier is applied only to the inner content, not to the Scaffold.
 */
@Composable
fun BuildingSettingsScreen(
    buildingInfo: BuildingInfo,
    buildingName: String,
    onClickProfile: () -> Unit,
    address: String,
    onClickBack: () -> Unit,
    onClickHome: () -> Unit,
    modifier: Modifier,
    contentCallback: BuildingSettingsScreenCallbacks,
) {
    // The top bar's end slot is empty. The bottom bar gets BottomBarActiveScreen.None, so no tab
    // is marked as current on this page.
    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(onClickBack)
                },
                endContent = {},
            )
        },
        bottomBar = {
            NavigationBottomBar(
                onClickHome = onClickHome,
                onClickProfile = onClickProfile,
                activeScreen = BottomBarActiveScreen.None
            )
        }
    ) {
        // The Box paints mainBackground over the whole scaffold body, including the padded strips
        // next to the bars. This keeps the colour continuous behind the content.
        Box(
            modifier = Modifier
                .background(color = MaterialTheme.customColors.mainBackground)
                .fillMaxSize()
        ) {
            // The lambda parameter it is the scaffold's PaddingValues. Adding it to the caller's
            // modifier keeps the column from being drawn under the top and bottom bars.
            BuildingSettingsScreenContent(
                info = buildingInfo,
                buildingName = buildingName,
                address = address,
                callbacks = contentCallback,
                modifier = modifier
                    .padding(it)
            )
        }
    }
}

@Composable
private fun BuildingSettingsScreenContent(
    info: BuildingInfo,
    buildingName: String,
    address: String,
    callbacks: BuildingSettingsScreenCallbacks,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = MaterialTheme.customColors.mainBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // These flags use remember, not rememberSaveable. They survive recomposition but reset to
        // false when the content leaves composition or the activity is recreated, which closes any
        // open dialog.
        var openRenameDialog by remember { mutableStateOf(false) }
        var openRenameAddressDialog by remember { mutableStateOf(false) }
        var openDeleteDialog by remember { mutableStateOf(false) }

        // The name is capped at 250.dp and one line, so a long building name is cut with an
        // ellipsis instead of wrapping.
        ElipsisText(
            width = 250.dp,
            modifier = Modifier.padding(16.dp),
        ) {
            Text(
                text = info.building.name,
                style = MaterialTheme.typography.h1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringMResource(MR.strings.number_of_devices),
                style = MaterialTheme.typography.h4,
            )
            // The device count is shown as the raw integer from totalThingCount, with no
            // formatting or pluralisation.
            Text(
                text = info.totalThingCount.toString(),
                color = MaterialTheme.colors.secondary,
                style = MaterialTheme.typography.h4,
            )
        }

        // At most one dialog is shown at a time
        if (openRenameDialog) {
            // Because this is an else-if chain, the order sets precedence. If the rename flag and
            // the delete flag were both true, only the rename prompt would show. The delete
            // confirmation would appear only after that prompt is dismissed.
            PromptDialog(
                title = MR.strings.change_name.resourceId,
                value = buildingName,
                onSave = callbacks.onClickSaveNewBuildingName,
                onDismiss = { openRenameDialog = false },
            )
        } else if (openRenameAddressDialog) {
            PromptDialog(
                title = MR.strings.change_address.resourceId,
                value = address,
                onSave = callbacks.onClickSaveNewAddress,
                onDismiss = { openRenameAddressDialog = false },
            )
        } else if (openDeleteDialog) {
            // Confirming calls onClickDelete directly. Dismissing only clears the flag and leaves
            // the building untouched.
            ConfirmDialog(
                title = MR.strings.delete_building_title.resourceId,
                description = MR.strings.delete_building_description.resourceId,
                actionButtonText = MR.strings.delete.resourceId,
                onClickConfirm = callbacks.onClickDelete,
                onDismiss = { openDeleteDialog = false },
            )
        }

        // Clicking a row only sets its flag. Because the flags are read above, the change
        // recomposes this column and the matching dialog branch is drawn.
        NavigationOptionWithBorder(
            Drawable.EditHomeOrange,
            MR.strings.change_name.resourceId,
            { openRenameDialog = true }
        )

        NavigationOptionWithBorder(
            Drawable.GeoIcon,
            MR.strings.change_address.resourceId,
            { openRenameAddressDialog = true }
        )

        // These three rows do not use local state. Each click is forwarded straight to its
        // callback, and any navigation happens outside this composable.
        NavigationOptionWithBorder(
            Drawable.FolderIcon,
            MR.strings.group_management.resourceId,
            { callbacks.onClickGroupManagement() },
        )

        NavigationOptionWithBorder(
            Drawable.MenuTempIcon,
            MR.strings.panel_surface_temperature.resourceId,
            { callbacks.onClickChangeTempSurfacePanel() },
        )

        NavigationOptionWithBorder(
            Drawable.TimeZoneIcon,
            MR.strings.time_zone_title.resourceId,
            { callbacks.onClickChangeTimeZone() },
        )

        VerticalSpacer(height = 16.dp)

        // The delete button never calls onClickDelete itself. It only opens the confirmation
        // dialog, so deletion always needs a second, confirmed step.
        MainButton(
            text = MR.strings.delete_building.resourceId,
            onClick = { openDeleteDialog = true },
        )
    }
}

@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
    }
}
