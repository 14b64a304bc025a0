/*
 * Shows the Bluetooth-enable dialog only while the view model holds an active building, and hands
 * it a callback that asks the view model to disable Bluetooth notifications.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.presentation.components.dialog.EnableBleDialog
import kotlinx.coroutines.launch

@Composable
fun DialogHandler(
    mainViewModel: MainViewModel,
) {
    val coroutineScope = rememberCoroutineScope()
    // Collecting as state recomposes this function when the active building changes; null hides
    // the dialog.
    val buildingInfo = mainViewModel.activeBuildingInfo.collectAsState().value

    if (buildingInfo != null) {
        // Called again on each recomposition of this branch.
        val isBluetoothNotificationsAllowed = mainViewModel.isBluetoothNotificationsAllowed()
        EnableBleDialog(
            isBluetoothNotificationsAllowed = isBluetoothNotificationsAllowed,
            activeBuildingInfo = buildingInfo
        ) {
            // The scope belongs to this composition, so the launched call is cancelled if
            // DialogHandler leaves composition.
            coroutineScope.launch {
                mainViewModel.disableBluetoothNotification()
            }
        }
    }
}
