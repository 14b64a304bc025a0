/*
 * Shows a time zone picker screen. While isLoading is true it shows only a centered spinner.
 * Otherwise it shows a searchable dropdown over the given zones and a save button.
 * ChangeTimeZoneScreen holds two pieces of state, the last picked zone and the search field text,
 * and passes them into the generic SearchableDropdown. That composable filters items by their
 * description and, while the field is focused or being edited, shows DropdownList rows built from
 * DropdownItem. Saving passes to onSaveTimeZone the zone whose id exactly equals the field text.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings.timeZone

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.BaseTextField
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.service.TimeZoneInfo
import com.tech.gpo.home.service.description

/**
 * The modifier parameter is applied only to the inner content Column, not to the Scaffold or the
 * background Box.
 */
@Composable
fun ChangeTimeZoneScreen(
    modifier: Modifier,
    isLoading: Boolean,
    initialTimeZone: String?,
    timeZoneList: List<TimeZoneInfo>,
    onSaveTimeZone: (TimeZoneInfo) -> Unit,
    onClickProfile: () -> Unit,
    onClickBack: () -> Unit,
    onClickHome: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopBar(startContent = { NavigationBackButton(onClick = onClickBack) }, {})
        },
        bottomBar = {
            NavigationBottomBar(
                onClickHome = onClickHome,
                onClickProfile = onClickProfile,
                activeScreen = BottomBarActiveScreen.None,
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // While loading, the picker state below is never created, so it starts fresh once
            // loading ends.
            if (isLoading) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // Keyed on initialTimeZone, so a new initial zone resets the pick, but a changed
                // timeZoneList alone does not. The pick is null when initialTimeZone is null or
                // matches no zoneId.
                val pickedItem = remember(initialTimeZone) {
                    mutableStateOf(timeZoneList.firstOrNull { it.zoneId == initialTimeZone })
                }
                // The field starts with the raw initial zone id, or an empty string when there is
                // none.
                val searchText = remember(initialTimeZone) {
                    mutableStateOf(initialTimeZone ?: "")
                }
                Column(
                    modifier = modifier
                        .padding(padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Picking a row writes the zone's zoneId, not its description, into the
                        // field, so the save button's exact-id check is satisfied after any
                        // selection.
                        SearchableDropdown(
                            items = timeZoneList,
                            onItemSelected = { selectedTimeZone ->
                                pickedItem.value = selectedTimeZone
                                searchText.value = selectedTimeZone.zoneId
                            },
                            itemDescription = { it.description() },
                            searchText = searchText.value,
                            setSearchText = { searchText.value = it }
                        )
                    }

                    // The weighted spacer takes the leftover height and pushes the save button to
                    // the bottom of the column.
                    Spacer(modifier = Modifier.weight(1f))

                    // Disabled unless the field text equals some zoneId exactly, with case
                    // counting. Typing "europe" when only "Europe/Paris" exists leaves it
                    // disabled. An empty timeZoneList makes all() return true, so the button is
                    // always disabled then.
                    val buttonIsDisabled = remember(timeZoneList, searchText.value) {
                        timeZoneList.all { it.zoneId != searchText.value }
                    }

                    MainButton(
                        text = MR.strings.save.resourceId,
                        disabled = buttonIsDisabled
                    ) {
                        // The zone whose id matches the field text is saved, falling back to the
                        // last picked zone.
                        (timeZoneList.firstOrNull { it.zoneId == searchText.value } ?: pickedItem.value)?.let {
                            // Called at most once per click, and only when a zone was resolved.
                            onSaveTimeZone(it)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun <T> SearchableDropdown(
    items: List<T>,
    onItemSelected: (T) -> Unit,
    itemDescription: (T) -> String,
    searchText: String,
    setSearchText: (String) -> Unit
) {
    // Case-insensitive substring match on each item's description. An empty search text matches
    // every item, so the whole list is shown.
    val filteredItems = remember(items, searchText) {
        items.filter { itemDescription(it).contains(searchText, true) }
    }

    // Plain remember with no key, so the open or closed state survives changes to items or text.
    var isDropdownExpanded by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    Surface(
        color = MaterialTheme.customColors.gradientStart,
    ) {
        Column {
            BaseTextField(
                value = searchText,
                onValueChange = {
                    setSearchText(it)
                    isDropdownExpanded = true
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .onFocusEvent {
                        // Gaining focus opens the list and losing it closes it. Editing the text
                        // also reopens it in onValueChange, even if it was closed by a selection.
                        isDropdownExpanded = it.isFocused
                    },
                placeholder = stringMResource(id = MR.strings.search)
            )
            // The list is composed only while expanded. When filteredItems is empty, an empty list
            // is shown.
            if (isDropdownExpanded) {
                // The list is closed and focus cleared before the caller's callback runs. Clearing
                // focus also fires onFocusEvent with isFocused false, which keeps the list closed.
                DropdownList(
                    items = filteredItems,
                    onItemSelected = {
                        isDropdownExpanded = false
                        focusManager.clearFocus()
                        onItemSelected(it)
                    },
                    itemDescription = itemDescription,
                )
            }
        }
    }
}


@Composable
fun <T> DropdownList(
    items: List<T>,
    onItemSelected: (T) -> Unit,
    itemDescription: (T) -> String,
) {
    val listState = rememberLazyListState()
    // fillMaxHeight(0.5f) caps the list at half of the height available to it, and the list
    // scrolls past that.
    LazyColumn(
        modifier = Modifier.fillMaxHeight(0.5f),
        state = listState,
        contentPadding = PaddingValues(vertical = 4.dp),
    ) {
        // Rows are addressed by index into the already-filtered list, so each index maps to the
        // item shown at that position.
        items(items.size) { index ->
            val item = items[index]
            DropdownItem(
                text = itemDescription(item),
                onClick = { onItemSelected(item) },
            )
        }
    }
}

@Composable
fun DropdownItem(
    text: String,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the whole padded row area, not just the text, responds to
    // taps.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(16.dp),
        color = MaterialTheme.customColors.gradientStart, // Set the background color
    ) {
        Text(
            text = text,
            color = MaterialTheme.customColors.primary, // Set the text color
            fontSize = 16.sp, // Set the text size
        )
    }
}
