/*
 * Shows the confirmation screen that appears once a device has registered. It displays the device
 * name and offers buttons to rename it, add another device, open the group (only when the device
 * was added from one) and go to the home screen. Every action except the rename toggle is passed
 * straight to a caller callback. The rename dialog's visibility is the only state this screen
 * holds, and it is local.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.dialog.PromptDialog
import com.tech.gpo.home.android.presentation.components.ui.TitleWithIcon
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

/**
 * The caller's modifier goes to the inner column, not to the scaffold or the background box.
 */
@Composable
fun RegistrationSuccessScreen(
    name: String,
    onClickSaveNewName: (String) -> Unit,
    addedFromGroup: Boolean,
    onClickBack: () -> Unit,
    onClickNewDevice: () -> Unit,
    onClickNavigateToGroup: () -> Unit,
    modifier: Modifier = Modifier
) {
    Scaffold {
        // This box uses a fresh Modifier, so the background fills the whole screen whatever
        // modifier the caller passes.
        Box(modifier = Modifier
            .background(color = MaterialTheme.customColors.mainBackground)
            .fillMaxSize()) {
            // The column holds the title, the name and the buttons, with a 5 dp gap between each.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = CommonPaddings.medium
                    ),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Here only onDismiss clears this flag; onSave is handed straight to the
                // caller, so the new name goes out without this screen resetting the flag.
                var openRenameDialog by remember { mutableStateOf(false) }

                // The dialog is composed only while the flag is true, and it starts filled with
                // the current name.
                if (openRenameDialog) {
                    PromptDialog(
                        title = MR.strings.rename_panel.resourceId,
                        value = name,
                        onSave = onClickSaveNewName,
                        onDismiss = {
                            openRenameDialog = false
                        }
                    )
                }

                TitleWithIcon(
                    title = MR.strings.successfully_connected.resourceId,
                    image = Drawable.PanelWithOkIcon
                )

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // This joins the localized label and the name with one space, so a label
                    // "Name:" and a name "Panel 1" give "Name: Panel 1".
                    Text(
                        text = "${MR.strings.device_name.stringMResource()} $name",
                        modifier = Modifier
                            .padding(
                                vertical = 10.dp
                            )
                    )
                }

                // This spacer is the only weighted child in the column, so it takes all leftover
                // height and pushes the buttons down. The 0.6 only matters relative to other
                // weights.
                Spacer(modifier = Modifier.weight(0.6f))

                // Setting the flag recomposes the column, which then shows the dialog above.
                MainButton(
                    text = MR.strings.device_change_name.resourceId,
                    onClick = { openRenameDialog = true }
                )

                MainButton(
                    text = MR.strings.add_new_panel.resourceId,
                    onClick = onClickNewDevice
                )

                // The group button only appears when addedFromGroup is true; otherwise the column
                // shows three buttons.
                if (addedFromGroup) {
                    MainButton(
                        text = MR.strings.navigate_to_group.resourceId,
                        onClick = onClickNavigateToGroup
                    )
                }

                // Although this button is labelled for the home screen, it calls onClickBack.
                MainButton(
                    text = MR.strings.home_screen.resourceId,
                    onClick = onClickBack
                )
            }
        }
    }
}
