/*
 * Shows a live list of Bluetooth devices and compares each device's inner and outer temperature
 * against target values and tolerances that the user types in. QuickMonitoringScreen holds no data
 * of its own: the caller owns the four input strings, the device list and the scan and filter
 * flags, and each edit goes back through the matching callback. The permission state decides which
 * one appears: a permissions hint, an enable-Bluetooth prompt, or the device list. The list is a
 * single column on compact widths and a grid otherwise. The same isCorrect check drives the red
 * failure count, the filter and each card's error colour.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.BaseTextField
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.clickableWithoutIndication
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.WindowInfo
import com.tech.gpo.home.android.utils.functionalityAvailable
import com.tech.gpo.home.android.utils.rememberBluetoothPermissions
import com.tech.gpo.home.android.utils.rememberWindowInfo
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

import kotlin.math.abs

import kotlinx.datetime.toJavaInstant

/**
 * Only the parameter panel's expanded flag is kept here. onStartScan and onStopScan go to
 * rememberBluetoothPermissions, while the scan button switches between onStartScan and
 * onStopAllScans according to isScanning.
 */
@Composable
fun QuickMonitoringScreen(
    innerTemperature: String,
    setInnerTemperature: (String) -> Unit,
    deltaInner: String,
    setDeltaInner: (String) -> Unit,
    outerTemperature: String,
    setOuterTemperature: (String) -> Unit,
    deltaOuter: String,
    setDeltaOuter: (String) -> Unit,
    devices: List<GPOBluetoothDeviceData>,
    isScanning: Boolean,
    isFiltered: Boolean,
    onStartScan: () -> Int,
    onStopScan: (Int) -> Unit,
    onStopAllScans: () -> Unit,
    onClickFiltered: (Boolean) -> Unit,
    onClickClearList: () -> Unit,
    onClickBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This can be null when the composition has no result-registry owner. Then the
    // enable-Bluetooth button registers nothing and its click does nothing, because both the
    // register and launch calls use safe calls.
    val registry = LocalActivityResultRegistryOwner.current?.activityResultRegistry
    val windowInfo = rememberWindowInfo()
    // The panel starts expanded. Plain remember keeps the flag across recompositions but not
    // across a configuration change.
    var isParametersExpanded by remember { mutableStateOf(true) }

    // The returned state is read below for the button labels, the disabled flags and the choice of
    // which content branch to show.
    val permissionState = rememberBluetoothPermissions(
        startBluetoothScan = onStartScan,
        stopBluetoothScan = onStopScan,
    )
    Scaffold(
        topBar = { TopBar(
            {
                IconButton(onClick = onClickBack) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
            },
            { Text(stringMResource(MR.strings.quick_monitoring), style = MaterialTheme.typography.h1) }
        ) },
    ) { paddingValues ->
        Box(modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.customColors.mainBackground),
        ) {
            Column(modifier = modifier
                .fillMaxSize()
                .padding(paddingValues),
                verticalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Row(horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.CenterVertically) {
                    // This counts the devices that fail the check, not the ones that pass. For
                    // example, with 10 devices of which 3 are out of range, the row reads the
                    // total-devices label, a red " 3" and then " / 10". The count is recomputed on
                    // every recomposition of this row.
                    val filteredDevices = devices.filterNot {
                        it.isCorrect(
                            innerTemperature = innerTemperature,
                            outerTemperature = outerTemperature,
                            deltaInner = deltaInner,
                            deltaOuter = deltaOuter
                        )
                    }
                    Text(text = stringMResource(MR.strings.total_devices), style = MaterialTheme.typography.h2)
                    Text(text = " ${filteredDevices.size}", color = Color.Red, style = MaterialTheme.typography.h2)
                    Text(text = " / ${devices.size}", style = MaterialTheme.typography.h2)
                }
                // No remember keys are needed because the lambda flips the delegated state. It
                // reads the current value each time it runs, so the cached lambda never goes
                // stale.
                val onExpandToggle = remember { { isParametersExpanded = !isParametersExpanded } }
                ExpandCollapseButton(onClick = onExpandToggle, expanded = isParametersExpanded)
                if (isParametersExpanded) {
                    Row(modifier = Modifier.padding(4.dp), horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(0.5F), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            // The error flag marks any text that does not parse as a float,
                            // including an empty field. checkTemperatureBounds treats that same
                            // unparsable value as "accept every device" rather than rejecting
                            // anything.
                            BaseTextField(
                                value = innerTemperature,
                                onValueChange = setInnerTemperature,
                                modifier = Modifier.width(IntrinsicSize.Min),
                                label = stringMResource(MR.strings.inner_temperature),
                                isError = innerTemperature.toFloatOrNull() == null,
                                keyboardType = KeyboardType.Number
                            )
                            // The delta is the full width of the band around the inner target. The
                            // matching field on the right does the same for the outer temperature.
                            BaseTextField(
                                value = deltaInner,
                                onValueChange = setDeltaInner,
                                modifier = Modifier.width(IntrinsicSize.Min),
                                label = stringMResource(MR.strings.delta_inner_temperature),
                                isError = deltaInner.toFloatOrNull() == null,
                                keyboardType = KeyboardType.Number
                            )
                        }
                        Column(modifier = Modifier.weight(0.5F), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            BaseTextField(
                                value = outerTemperature,
                                onValueChange = setOuterTemperature,
                                modifier = Modifier.width(IntrinsicSize.Min),
                                label = stringMResource(MR.strings.outer_temperature),
                                isError = outerTemperature.toFloatOrNull() == null,
                                keyboardType = KeyboardType.Number
                            )
                            BaseTextField(
                                value = deltaOuter,
                                onValueChange = setDeltaOuter,
                                modifier = Modifier.width(IntrinsicSize.Min),
                                label = stringMResource(MR.strings.delta_outer_temperature),
                                isError = deltaOuter.toFloatOrNull() == null,
                                keyboardType = KeyboardType.Number
                            )
                        }
                        Row(modifier = Modifier.padding(4.dp), horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.CenterVertically) {

                        }
                   }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringMResource(MR.strings.monitoring_filter),
                        )
                        // Ticking this only reports the new value upward. The lists below read
                        // isFiltered, which the caller must pass back before anything changes.
                        Checkbox(
                            checked = isFiltered,
                            onCheckedChange = onClickFiltered,
                        )
                    }
                    // The lambda is keyed on isScanning and the two callbacks, so a new lambda is
                    // built when they change and each tap takes the right branch. The Int returned
                    // by onStartScan is discarded here.
                    val onScanToggle: () -> Unit = remember(isScanning, onStartScan, onStopAllScans) {
                        {
                            if (isScanning) onStopAllScans() else onStartScan()
                        }
                    }
                    // The label shows "stop" only when isScanning is true and Bluetooth is
                    // enabled. onScanToggle decides what a tap does by looking at isScanning
                    // alone.
                    MainButton(
                        text = if (isScanning && permissionState.bluetoothEnabled) MR.strings.stop_scan.resourceId else MR.strings.start_scan.resourceId,
                        disabled = !permissionState.functionalityAvailable(),
                        onClick = onScanToggle
                    )
                    // Clearing is tied only to Bluetooth being enabled, not to permissions or scan
                    // state.
                    MainButton(
                        text = MR.strings.buttons_clear.resourceId,
                        disabled = !permissionState.bluetoothEnabled,
                        onClick = onClickClearList
                    )
                }
                // The branches are checked in order: missing permissions come first, then
                // Bluetooth being off. The device list is reached only when both are satisfied.
                if (!permissionState.permissionsGranted) {
                    Text(
                        text = stringMResource(MR.strings.quick_monitoring_permissions_instruction),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                } else if (permissionState.permissionsGranted && !permissionState.bluetoothEnabled) {
                    Text(
                        text = stringMResource(MR.strings.quick_monitoring_ble_instruction),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.h4
                    )
                    // The result callback only unregisters the launcher, so the screen does not react
                    // to the dialog's outcome here. Any change has to come back through
                    // permissionState.bluetoothEnabled.
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            // Asks the system to turn Bluetooth on
                            var launcher: ActivityResultLauncher<Intent>? = null
                            launcher = registry
                                ?.register("enable_bluetooth", ActivityResultContracts.StartActivityForResult()) { launcher?.unregister() }
                            launcher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                        },
                    ) {
                        Text(text = stringMResource(MR.strings.enable_bluetooth))
                    }
                } else if (windowInfo.screenWidthInfo is WindowInfo.WindowType.Compact) {
                    // On Compact width the devices are stacked in one centred column; every other
                    // width class falls through to the grid below.
                    LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
                        // With filtering on, only the failing devices remain. With it off, every
                        // device is listed, and the failing ones are still marked by their card
                        // colour through hasError.
                        val shownDevices = if (isFiltered) {
                            devices.filterNot { it.isCorrect(innerTemperature, outerTemperature, deltaInner, deltaOuter) }
                        } else {
                            devices
                        }
                        items(shownDevices) { device ->
                            GPOBluetoothDeviceCard(
                                device = device,
                                hasError = !device.isCorrect(innerTemperature, outerTemperature, deltaInner, deltaOuter),
                            )
                        }
                    }
                } else {
                    // Adaptive cells fit as many columns of at least 200dp as the width allows.
                    // For example, on a 700dp-wide screen, 676dp remains after the 12dp side
                    // paddings, which gives 3 columns of about 225dp each.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(minSize = 200.dp),
                        contentPadding = PaddingValues(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 16.dp),
                    ) {
                        // This is the same selection as in the compact branch. Both copies must
                        // change together, or the filter will act differently depending on screen
                        // width.
                        val shownDevices = if (isFiltered) {
                            devices.filterNot { it.isCorrect(innerTemperature, outerTemperature, deltaInner, deltaOuter) }
                        } else {
                            devices
                        }
                        items(shownDevices) { device ->
                            GPOBluetoothDeviceCard(
                                device = device,
                                hasError = !device.isCorrect(innerTemperature, outerTemperature, deltaInner, deltaOuter),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A device passes only when both its inner and outer readings are within bounds. The device's own
 * temperatures come from this.innerTemperature and this.outerTemperature, while the unqualified
 * parameters are the user's strings.
 */
internal fun GPOBluetoothDeviceData.isCorrect(
    innerTemperature: String,
    outerTemperature: String,
    deltaInner: String,
    deltaOuter: String,
) = checkTemperatureBounds(this.innerTemperature, innerTemperature, deltaInner) &&
        checkTemperatureBounds(this.outerTemperature, outerTemperature, deltaOuter)

// An unparsable input temperature accepts any device; the delta is the full width of the allowed range.
private fun checkTemperatureBounds(
    deviceTemp: Float,
    inputTemp: String,
    deltaTemp: String,
): Boolean {
    // Both strings are parsed on every call, so text such as "20," or "" yields null and triggers
    // the fallbacks below.
    val value = inputTemp.toFloatOrNull()
    val delta = deltaTemp.toFloatOrNull()
    return if (value != null) {
        if (delta != null) {
            // This compares the distance from the target against half the delta. With target "20"
            // and delta "4", a device at 21.5 gives 1.5 ≤ 2 and passes, while 22.5 gives 2.5 and
            // fails. A delta of "0" admits only an exact match. A negative delta admits nothing,
            // because abs is never below a negative number.
            abs(deviceTemp - value) <= delta / 2
        } else {
            // When the delta cannot be parsed, only an exact float equality passes, so a device at
            // 20.01 fails a target of "20".
            deviceTemp == value
        }
    } else {
        true
    }
}

@Composable
fun GPOBluetoothDeviceCard(
    device: GPOBluetoothDeviceData,
    hasError : Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // The formatter is rebuilt on every recomposition of the card. A zone is required because a
    // java.time Instant carries none, and formatting it with date and time fields throws without
    // one. The result uses the short UK-style layout in the device's current time zone.
    val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
        .withLocale(Locale.UK)
        .withZone(ZoneId.systemDefault())

    // The card becomes clickable only when onClick is given; the empty fallback lambda just
    // satisfies the non-null parameter. QuickMonitoringScreen passes no onClick, so its cards do
    // not react to taps. hasError switches the background to the theme's error colour.
    Card(
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = 16.dp)
            .clickable(enabled = onClick != null, onClick = onClick ?: {}),
        shape = MaterialTheme.shapes.medium,
        backgroundColor = if (hasError) MaterialTheme.colors.error else MaterialTheme.colors.surface,
        elevation = 5.dp,
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = "${stringMResource(MR.strings.serial)} ${device.serial}",
                    style = MaterialTheme.typography.h3
                )
                Text(
                    text = "${stringMResource(MR.strings.inner_temperature)}: ${device.innerTemperature}",
                    style = MaterialTheme.typography.h3
                )
                Text(
                    text = "${stringMResource(MR.strings.outer_temperature)}: ${device.outerTemperature}",
                    style = MaterialTheme.typography.h3
                )
                // The units are appended straight after the raw numbers, so a current of 1.5 shows
                // as "1.5A" and a voltage of 12.0 as "12.0V", without a space.
                Text(
                    text = "${stringMResource(MR.strings.current)} ${device.current}A",
                    style = MaterialTheme.typography.h3
                )
                Text(
                    text = "${stringMResource(MR.strings.voltage)} ${device.voltage}V",
                    style = MaterialTheme.typography.h3
                )
                // boardTime is converted from a kotlinx-datetime Instant to a java.time Instant so
                // that the java.time formatter built above can format it.
                Text(
                    text = formatter.format(device.boardTime.toJavaInstant()),
                    style = MaterialTheme.typography.h3
                )
            }
        }
    }
}

@Composable
private fun ExpandCollapseButton(onClick: () -> Unit, expanded: Boolean) {
    // The angle animates between 0 and 180 degrees, so the down arrow turns to point up while the
    // panel is expanded and eases back when it collapses.
    val angle by animateFloatAsState(if (expanded) 180F else 0F)
    // The tap target spans the full width of the row, so tapping either the title or the arrow
    // toggles the panel.
    Row(
        modifier = Modifier.fillMaxWidth().clickableWithoutIndication(onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ){
        Text(
            text = stringMResource(MR.strings.quick_monitoring_parameters),
            style = MaterialTheme.typography.h2,
        )
        Image(
            Drawable.DownArrowIcon,
            modifier = Modifier.rotate(angle),
        )
    }
}

@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
        // All four inputs are empty strings, so each field shows its error state, and the device
        // list is empty. The branch that renders still depends on the Bluetooth permission state
        // available in the preview. onStartScan returns 0 only to satisfy its Int return type.
        QuickMonitoringScreen(
            innerTemperature = "",
            setInnerTemperature = {},
            deltaInner = "",
            setDeltaInner = {},
            outerTemperature = "",
            setOuterTemperature = {},
            deltaOuter = "",
            setDeltaOuter = {},
            devices = emptyList(),
            isScanning = false,
            isFiltered = false,
            onStartScan = { 0 },
            onStopScan = {},
            onStopAllScans = {},
            onClickFiltered = {},
            onClickClearList = {},
            onClickBack = {},
        )
    }
}
