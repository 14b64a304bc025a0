/*
 * Draws a home-screen header row with a list icon on the left, a title string in the middle and a
 * gear icon on the right, each icon passing taps to a callback from the caller. Private
 * composables build a building picker: a white rounded box showing the home name opens a dropdown
 * of inactive buildings, followed by one entry routed to the all-buildings callback. There is also
 * a read-only exposed dropdown with fixed labels, and an icon-plus-label row. Each dropdown keeps
 * its open flag in remembered state, so the flag starts closed again whenever the composable
 * re-enters composition.
 */
package com.tech.gpo.home.android.presentation.screens.main.home.content.state

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.domain.BuildingInfo
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.mutableStateListOf

@Composable
fun HomeState(
    onClickAllBuilding: () -> Unit,
    onClickBuildingSettings: () -> Unit,
) {
    // SpaceBetween puts equal gaps around the title, so with a 36dp and a 30dp icon the title sits
    // 3dp right of the row's exact centre.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clip comes before clickable so the ripple stays inside the circle, and the tappable area
        // is the full 36dp square the size modifier sets.
        Image(
            Drawable.ListIcon,
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = onClickAllBuilding)
                .size(36.dp)
        )
        Text(
            text = stringMResource(MR.strings.settings_thing_building),
            style = MaterialTheme.typography.body2,
        )
        Image(
            Drawable.SettingsGearIcon,
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = onClickBuildingSettings)
                .size(30.dp)
        )
    }
}

@Composable
private fun StartContent(
    homeName: String,
    onClick: () -> Unit,
    listOfInActiveBuilding: List<BuildingInfo>,
    setActiveBuilding: (Long) -> Unit,
    onClickAllBuilding: () -> Unit,
) {
    // The flag lives only in this composable, so the parent cannot open or close the menu.
    val expanded = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier
                .clickable {
                    // The caller's callback runs before the menu opens, and the menu opens on
                    // every tap whatever that callback does.
                    onClick()
                    expanded.value = true
                }
                .padding(8.dp)
                .width(220.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = homeName,
                style = MaterialTheme.typography.h2.copy(fontSize = 22.sp),
            )
        }
        // The row is 220dp plus 8dp of padding on each side, 236dp in all, which is the width the
        // menu is given here; the negative offset lifts it 8dp toward the row.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .shadow(0.dp)
                .width(236.dp)
                .padding(start = 10.dp),
            offset = DpOffset(0.dp, (-8).dp)
        ) {
            // Each entry sends the nested building id and then closes the menu; with an empty list
            // only the trailing entry below is shown.
            listOfInActiveBuilding.forEach { building ->
                DropdownMenuItem(
                    onClick = {
                        setActiveBuilding(building.building.id)
                        expanded.value = false
                    },
                    modifier = Modifier
                        .padding(horizontal = 6.dp),
                ) {
                    Text(text = building.building.name)
                }
            }
            // This entry is added after the building entries for any list, so the menu is never
            // empty.
            DropdownMenuItem(onClick = {
                onClickAllBuilding()
                expanded.value = false
            }) {
                Text(
                    stringMResource(MR.strings.settings_thing),
                    Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1,
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SelectHomeComponent() {
    // The labels are fixed, and the first one is the starting selection.
    val listItems = arrayOf("Favorites", "Options", "Settings", "Share")
    val selectedItem = remember {
        mutableStateOf(listItems[0])
    }
    val expanded = remember {
        mutableStateOf(false)
    }
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = {
            expanded.value = !expanded.value
        },
    ) {
        TextField(
            value = selectedItem.value,
            onValueChange = {},
            modifier = Modifier.background(Color.White),
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            shape = RoundedCornerShape(18.dp),
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.White),
        )
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Picking an item stores it as the selection and closes the menu.
            listItems.forEach { item ->
                DropdownMenuItem(onClick = {
                    selectedItem.value = item
                    expanded.value = false
                }) {
                    Text(text = item)
                }
            }
        }
    }
}

/**
 * Shows the header in the app theme with no-op callbacks, so taps in the preview do nothing.
 */
@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
        HomeState({}, {})
    }
}

/**
 * The description is an Android string resource id, resolved with stringResource rather than the
 * MR helper used above.
 */
@Composable
private fun ActionMenuItem(description: Int, img: Drawable) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(img)
        Text(
            text = stringResource(description),
            modifier = Modifier.padding(start = 5.dp),
            style = MaterialTheme.typography.h4,
        )
    }
}

/**
 * Holds composable lambdas as fields, so the same lambda instance is reused on each recomposition.
 */
internal object ComposableSingletonsHomeStateKt {

    // Dropdown menu item content
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.all_buildings.resourceId, Drawable.GearIcon)
    }

    /**
     * Builds the header with no-op callbacks, like the preview.
     */
    val `lambda-2`: @Composable () -> Unit = {
        val temperaturesList = remember { mutableStateListOf<HomeStateDescription>() }
        HomeState({}, {})
    }
}
