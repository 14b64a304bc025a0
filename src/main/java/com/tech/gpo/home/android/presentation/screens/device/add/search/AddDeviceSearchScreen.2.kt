package com.tech.gpo.home.android.presentation.screens.device.add.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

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
    // System back goes to onBackPressedClick instead of the default back handling.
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
        onSettingsClick = NavigateHandler(onNavigate = onSerialNumberClick),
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

@Composable
private fun SearchDeviceScreenList(
    deviceList: List<GPOBluetoothDeviceData>,
    onDeviceRemove: (GPOBluetoothDeviceData) -> Unit,
    onDeviceClick: (GPOBluetoothDeviceData) -> Unit,
    getSelectedIndex: () -> Int,
    onSelectedIndexChange: (Int) -> Unit,
) {
    LazyColumn {
        // Selection is tracked by position, not by device, so removing an earlier device shifts
        // the highlight to whichever device takes that index.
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
            CircularProgressIndicator(color = MaterialTheme.colors.primary)
        }
    }
}

@Preview
@Composable
private fun AddDeviceSearchScreenPreview() {
    // The preview list starts empty, so only the progress indicator shows. It is a state list so
    // that removal recomposes.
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
