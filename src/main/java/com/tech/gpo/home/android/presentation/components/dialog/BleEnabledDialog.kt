/*
 * Shows a dialog that asks the user to turn Bluetooth on, with a "don't show" checkbox and two
 * buttons. EnableBleDialog decides whether the dialog appears from the caller's flag, the live
 * Bluetooth state and whether every thing in the active building is online.
 * BleNotificationDialogWrapper hosts BleEnabledDialogUI in a Dialog window. When the checkbox is
 * ticked, either button calls disableBluetoothNotification first; the enable button then asks for
 * the system Bluetooth prompt, and close hides the dialog through onDismissRequest.
 */
package com.tech.gpo.home.android.presentation.components.dialog

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.android.utils.rememberBluetoothEnabledState
import com.tech.gpo.home.android.utils.requestEnableBluetooth
import com.tech.gpo.home.domain.BuildingInfo

@Composable
fun BleNotificationDialogWrapper(
    onDismissRequest: () -> Unit,
    disableBluetoothNotification: () -> Unit
) =
    // Back presses and outside taps are ignored; the dialog closes through its own buttons.
    Dialog(onDismissRequest = { }) {
        BleEnabledDialogUI(
            onDismissRequest = onDismissRequest,
            disableBluetoothNotification = disableBluetoothNotification
        )
    }

@Composable
fun BleEnabledDialogUI(
    onDismissRequest: () -> Unit,
    disableBluetoothNotification: () -> Unit
) {
    // Kept only while the dialog is in composition, so each time the dialog reopens the box starts
    // unchecked.
    var dontShowCheckbox by remember { mutableStateOf(false) }
    // This is null when no registry owner is provided, and then the enable button only records the
    // checkbox choice.
    val registry = LocalActivityResultRegistryOwner.current?.activityResultRegistry

    Card(
        modifier = Modifier.padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
        shape = RoundedCornerShape(10.dp),
        elevation = 8.dp,
        backgroundColor = MaterialTheme.customColors.gradientStart,
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.customColors.gradientStart)
                .padding(horizontal = CommonPaddings.medium)
        ) {
            Text(
                text = stringMResource(MR.strings.ble_disabled_warning),
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.h4,
                modifier = Modifier.padding(16.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(
                    checked = dontShowCheckbox,
                    onCheckedChange = { dontShowCheckbox = it },
                    modifier = Modifier
                        .size(50.dp),
                    colors = CheckboxDefaults.colors(
                        uncheckedColor = Color.White,
                        checkmarkColor = Color.White,
                        disabledColor = Color.White,
                    ),
                )
                Row(
                    verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = stringMResource(MR.strings.dont_show_text),
                        color = MaterialTheme.colors.primary,
                    )
                }
            }
            // This button does not call onDismissRequest, so the dialog stays up until Bluetooth
            // turns on; the new enabled key in EnableBleDialog then rebuilds the state as false
            // and hides it.
            MainButton(
                MR.strings.enable_ble_btn.resourceId,
                onClick = {
                    if (dontShowCheckbox) disableBluetoothNotification()
                    registry?.let { it.requestEnableBluetooth() }
                })
            MainButton(MR.strings.close_btn.resourceId, onClick = {
                if (dontShowCheckbox) disableBluetoothNotification()
                onDismissRequest.invoke()
            })
        }
    }
}

@Composable
fun EnableBleDialog(
    isBluetoothNotificationsAllowed: Boolean,
    activeBuildingInfo: BuildingInfo,
    disableBluetoothNotification: () -> Unit
) {
    val enabled by rememberBluetoothEnabledState()
    // Recomputed only when allThingsOnline changes, so if it is false the state becomes true and
    // asks for the Bluetooth check.
    val showEnableBluetoothDialog =
        remember(activeBuildingInfo.allThingsOnline) { mutableStateOf(!activeBuildingInfo.allThingsOnline) }
    // Keyed on enabled and the offline flag but not on isBluetoothNotificationsAllowed, so a
    // change to that flag alone keeps the old value until a key changes. After close sets this to
    // false, it stays false until a key changes; for example, Bluetooth turned on and then off
    // again shows the dialog anew.
    val showBleNotificationDialog =
        remember(enabled, showEnableBluetoothDialog.value) {
            mutableStateOf(
                isBluetoothNotificationsAllowed && enabled.not() && showEnableBluetoothDialog.value
            )
        }
    if (showBleNotificationDialog.value) {
        BleNotificationDialogWrapper(
            onDismissRequest = { showBleNotificationDialog.value = false },
            disableBluetoothNotification = disableBluetoothNotification
        )
    }
}
