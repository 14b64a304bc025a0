/*
 * Builds the Compose screens for finding a Bluetooth device to add. The first
 * AddDeviceSearchScreen checks a fixed chain of gates: GPS state from rememberGPSEnabledState,
 * then Bluetooth permissions, then the Bluetooth adapter. Only when all three pass does it hand
 * the found devices and every click callback to AddDeviceSearchContent, which lists them above
 * fixed fallback links and buttons. EnableGpsDialog is how that chain sends the user to the system
 * location settings. The second AddDeviceSearchScreen overload wraps a simpler list in
 * BaseScaffold and tracks selection by list position through getSelectedIndex and
 * onSelectedIndexChange; in both screens the caller owns the device list and passes it in.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.search

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.R
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.dialog.ConfirmDialog
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.ui.TitleWithIcon
import com.tech.gpo.home.android.presentation.screens.device.DetectedDeviceBox
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.android.utils.rememberBluetoothPermissions
import com.tech.gpo.home.android.utils.rememberGPSEnabledState
import com.tech.gpo.home.android.utils.requestEnableBluetooth
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.mutableStateListOf
import androidx.navigation.NavController

/**
 * Shows at most one of four states per composition, checked in this order: the GPS hint, the
 * permission text, the Bluetooth-enable prompt, or the device list. Each earlier state leaves the
 * Scaffold content through return@Scaffold, so the later checks and the list are not composed
 * until that state clears. onStartScan returns an Int that onStopScan takes back, and both
 * callbacks go only to rememberBluetoothPermissions.
 */
@Composable
fun AddDeviceSearchScreen(
    devices: List<GPOBluetoothDeviceData>,
    onClickDevice: (GPOBluetoothDeviceData) -> Unit,
    onClickBuzzer: (GPOBluetoothDeviceData) -> Unit,
    onClickCanNotConnectToBluetooth: () -> Unit,
    onClickSkip: () -> Unit,
    onClickGoToGuide: () -> Unit,
    onStartScan: () -> Int,
    onStopScan: (Int) -> Unit,
    onClickSmartConfig: () -> Unit,
    onClickBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Null when no registry owner is provided in the composition; the enable-Bluetooth button then
    // does nothing.
    val registry = LocalActivityResultRegistryOwner.current?.activityResultRegistry
    val state = rememberBluetoothPermissions(
        onStartScan,
        onStopScan
    )

    val context = LocalContext.current

    val isGPSEnabled by rememberGPSEnabledState()
    // The enable-GPS dialog is shown while this is false
    var isGPSEnabledAlert by remember {
        // Seeded from the GPS state only on the first composition, because remember has no key. If
        // GPS is off on entry, the dialog opens at once, and later changes of isGPSEnabled neither
        // reopen nor close it. Dismissing sets the flag to true, and the GPS button below sets it
        // to false again.
        mutableStateOf(isGPSEnabled)
    }

    if (!isGPSEnabledAlert) {
        // Placed beside the Scaffold rather than inside its content, so it appears whichever state
        // the content is in.
        EnableGpsDialog(context = context, onDismiss = { isGPSEnabledAlert = true })
    }

    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(onClickBack)
                }
            )
        },
        content = { paddings ->
            Box(
                modifier = Modifier
                    .background(MaterialTheme.customColors.mainBackground)
                    .fillMaxSize(),
            ) {
                Column(
                    modifier = modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(CommonPaddings.medium),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Uses the live GPS state, not the dialog flag, so this hint stays until GPS
                    // is actually on, even after the dialog is closed.
                    if (!isGPSEnabled) {
                        Text(
                            text = stringMResource(id = MR.strings.gps_enabled_description_instructions),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h4
                        )
                        // Setting the flag to false recomposes with EnableGpsDialog shown again.
                        MainButton(
                            text = MR.strings.btn_on_gps.resourceId,
                            onClick = {
                                isGPSEnabledAlert = false
                            }
                        )
                        // Column and Box are inline, so this returns from the whole Scaffold
                        // content lambda. While GPS is off, nothing below is composed, including
                        // the permission and Bluetooth checks.
                        return@Scaffold
                    }
                }
                // Reached only with GPS on. The text sits directly in the Box, without the Column
                // the other states use.
                if (!state.permissionsGranted) {
                    Text(
                        text = stringMResource(id = MR.strings.quick_monitoring_permissions_instruction),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                    return@Scaffold
                }
                // permissionsGranted always holds here after the return above, so the effective
                // test is the adapter state.
                if (state.permissionsGranted && !state.bluetoothEnabled) {
                    Column(
                        modifier = modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringMResource(id = MR.strings.quick_monitoring_ble_instruction),
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.h4
                        )
                        MainButton(
                            text = MR.strings.button_enabled.resourceId,
                            onClick = {
                                if (registry != null) {
                                    // Skipped silently when no registry owner was found.
                                    registry.requestEnableBluetooth()
                                }
                            }
                        )
                    }
                    return@Scaffold
                }
                // Only this branch applies the Scaffold paddings; the earlier states use the bare
                // modifier.
                AddDeviceSearchContent(
                    devices = devices,
                    onClickDevice = onClickDevice,
                    onClickBuzzer = onClickBuzzer,
                    onClickCanNotConnectToBluetooth = onClickCanNotConnectToBluetooth,
                    onClickSkip = onClickSkip,
                    onClickSmartConfig = onClickSmartConfig,
                    onClickGoToGuide = onClickGoToGuide,
                    modifier = modifier.padding(paddings)
                )
            }
        }
    )
}

/**
 * Lays out the instructions, a scrolling list of found devices and, as the list's last item, the
 * fallback links and buttons. Because they are list items, those links and buttons scroll with the
 * devices instead of staying pinned. Each row's callbacks close over that row's device, so the
 * callback receives the exact object that was drawn.
 */
@Composable
private fun AddDeviceSearchContent(
    devices: List<GPOBluetoothDeviceData>,
    onClickDevice: (GPOBluetoothDeviceData) -> Unit,
    onClickBuzzer: (GPOBluetoothDeviceData) -> Unit,
    onClickCanNotConnectToBluetooth: () -> Unit,
    onClickSkip: () -> Unit,
    onClickSmartConfig: () -> Unit,
    onClickGoToGuide: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleWithIcon(
                title = MR.strings.connect_instruction.resourceId,
                image = Drawable.DeviceBleIcon
            )
            Text(
                text = stringMResource(id = MR.strings.bluetooth_instruction_1),
                modifier = Modifier.padding(vertical = 10.dp),
                style = MaterialTheme.typography.h5
            )
            Text(
                text = stringMResource(id = MR.strings.bluetooth_instruction_2),
                style = MaterialTheme.typography.h5
            )
            Text(
                text = stringMResource(id = MR.strings.additional_instructions_connection),
                modifier = Modifier.padding(vertical = 10.dp),
                style = MaterialTheme.typography.h5
            )


            // weight(1f) gives the list whatever height the title and three texts leave in the
            // column, which lets it scroll inside the fillMaxSize parent.
            LazyColumn(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // No key is given, so rows are tracked by position in the list.
                items(devices) { device ->
                    DetectedDeviceBox(
                        deviceData = device,
                        onClick = {
                            onClickDevice(device)
                        },
                        onClickBuzzer = {
                            onClickBuzzer(device)
                        }
                    )
                }

                if (devices.isEmpty()) {
                    item {
                    }
                }

                // Below the panels found: the ways on when the panel is not among them.
                item {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = stringMResource(id = MR.strings.device_not_found),
                            modifier = Modifier.clickable { onClickCanNotConnectToBluetooth() },
                            style = MaterialTheme.typography.h5,
                            textDecoration = TextDecoration.Underline
                        )
                        Text(
                            text = stringMResource(id = MR.strings.go_to_guide),
                            modifier = Modifier.padding(vertical = 10.dp).clickable { onClickGoToGuide() },
                            style = MaterialTheme.typography.h5,
                            textDecoration = TextDecoration.Underline
                        )
                        // Smart config and skip are offered whether or not any devices were found.
                        MainButton(text = MR.strings.smart_config.resourceId, onClick = onClickSmartConfig)
                        MainButton(text = MR.strings.skip.resourceId, onClick = onClickSkip)
                    }
                }
            }
        }
    }
}

/**
 * Confirming opens the system location settings and then closes the dialog through the same
 * onDismiss that dismissing uses, so both paths set the caller's flag the same way. The dismiss
 * lambda is remembered per onDismiss instance, so ConfirmDialog gets the same lambda across
 * recompositions until the caller passes a new one.
 */
@Composable
fun EnableGpsDialog(context: Context, onDismiss: () -> Unit) {
    ConfirmDialog(
        title = MR.strings.gps_enabled_title.resourceId,
        description = MR.strings.gps_enabled_description.resourceId,
        actionButtonText = MR.strings.btn_on.resourceId,
        onClickConfirm = {
            // Route user to enable GPS
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Needed from a non-Activity context
            context.startActivity(intent)
            onDismiss() // Close dialog
        },
        onDismiss = remember(onDismiss) { { onDismiss() } }
    )
}

@Preview()
@Composable
private fun Preview() {
    ApplicationTheme {

    }
}

/**
 * Wraps a position-based device list in BaseScaffold. The system back button and the drawer action
 * both go to onBackPressedClick, and the settings action goes to onSerialNumberClick. onResume and
 * onStart are handed to DisposableLifecycleEffectListener.
 */
@Composable
fun AddDeviceSearchScreen(
    deviceList: List<GPOBluetoothDeviceData>,
    onDeviceRemove: (GPOBluetoothDeviceData) -> Unit,
    onDeviceClick: (GPOBluetoothDeviceData) -> Unit,
    onResume: () -> Unit,
    onStart: () -> Unit,
    onSerialNumberClick: () -> Unit,
    getSelectedIndex: () -> Int,
    onSelectedIndexChange: (Int) -> Unit,
    onBackPressedClick: () -> Unit,
    onSearchClick: () -> Unit,
    navController: NavController? = null,
) {
    // Intercepts system back while this screen is composed, so back goes to onBackPressedClick.
    BackHandler { onBackPressedClick() }
    DisposableLifecycleEffectListener(
        onResume = onResume,
        onStart = onStart
    )
    BaseScaffold(
        navController = navController,
        scrollState = rememberScrollState(),
        shouldAddSnackbarHost = true,
        isFlipToStub = false,
        titleTextId = R.string.app_bar_add_smart_coil_title,
        onSettingsClick = NavigationHandler(onNavigate = onSerialNumberClick),
        onHiBLEClick = null,
        onDrawerOpen = NavigationHandler(onNavigate = onBackPressedClick),
    ) {
        SearchDeviceScreenList(
            deviceList = deviceList,
            onDeviceRemove = onDeviceRemove,
            onDeviceClick = onDeviceClick,
            getSelectedIndex = getSelectedIndex,
            onSelectedIndexChange = onSelectedIndexChange
        )
    }
}

/**
 * Selection is by index: getSelectedIndex is called once per row at composition and compared with
 * that row's position. After a removal, the mark therefore moves to whatever device now sits at
 * that index. For example, with index 1 selected and device 0 removed, the device that was third
 * shows as selected. A click updates the index before reporting the device.
 */
@Composable
private fun SearchDeviceScreenList(
    deviceList: List<GPOBluetoothDeviceData>,
    onDeviceRemove: (GPOBluetoothDeviceData) -> Unit,
    onDeviceClick: (GPOBluetoothDeviceData) -> Unit,
    getSelectedIndex: () -> Int,
    onSelectedIndexChange: (Int) -> Unit,
) {
    LazyColumn {
        itemsIndexed(deviceList) { index, device ->
            SearchDeviceItem(
                device = device,
                isSelected = index == getSelectedIndex(),
                onClick = {
                    onSelectedIndexChange(index)
                    onDeviceClick(device)
                },
                onRemove = { onDeviceRemove(device) }
            )
        }
        // Shown below the found devices while the search is running
        item {
            // Added after the rows with no condition in this function, so it shows even with an
            // empty list.
            CircularProgressIndicator(color = MaterialTheme.colors.primary)
        }
    }
}

@Preview
@Composable
private fun AddDeviceSearchScreenPreview() {
    // A snapshot state list, so removing through onDeviceRemove recomposes the preview. It starts
    // empty, so only the spinner shows and the fixed index 0 marks nothing.
    val deviceList = remember { mutableStateListOf<GPOBluetoothDeviceData>() }
    AddDeviceSearchScreen(
        deviceList = deviceList,
        onDeviceRemove = deviceList::remove,
        onDeviceClick = {},
        onResume = {},
        onStart = {},
        onSerialNumberClick = {},
        getSelectedIndex = { 0 },
        onSelectedIndexChange = {},
        onBackPressedClick = {},
        onSearchClick = {},
    )
}
