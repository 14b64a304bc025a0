/*
 * Shows the user's buildings as a vertically scrolling list of cards, with a back button in the
 * top bar, a bottom navigation bar and an add-building button above the cards. BuildingListScreen
 * keeps no state of its own: it draws whatever list and selected id it is given and passes every
 * tap out through a callback, so the caller has to feed back a new selectedBuildingId before the
 * highlight moves. Each BuildingInfo becomes one BuildingCard showing its name, postal address,
 * access-level badge and device count. A tap on a card's body reports selection, and a tap on its
 * arrow reports opening that building.
 */
package com.tech.gpo.home.android.presentation.screens.building.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ElipsisText
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.Address
import com.tech.gpo.home.domain.BuildingInfo
import com.tech.gpo.home.domain.mock.mockBuilding

/**
 * The caller supplies the list, the current selection and all navigation callbacks, and this
 * function only lays them out. The modifier parameter has no default and is applied to the
 * scrolling column, not to the Scaffold.
 */
@Composable
fun BuildingListScreen(
    buildings: List<BuildingInfo>,
    selectedBuildingId: Long?,
    onSelectBuilding: (Long) -> Unit,
    @Suppress("UNUSED_PARAMETER") automaticBuildingChange: Boolean,
    setAutomaticBuildingChange: (Boolean) -> Unit,
    onClickBack: () -> Unit,
    onClickHome: () -> Unit,
    onClickProfile: () -> Unit,
    onClickBuilding: (Long) -> Unit,
    onClickAddBuilding: () -> Unit,
    modifier: Modifier
) {
    // The bottom bar gets BottomBarActiveScreen.None, so neither the home entry nor the profile
    // entry is marked active on this screen.
    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(onClickBack)
                },
                centerContent = {}
            )
        },
        bottomBar = {
            NavigationBottomBar(
                onClickHome = onClickHome,
                onClickProfile = onClickProfile,
                activeScreen = BottomBarActiveScreen.None
            )
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.customColors.mainBackground),
                contentAlignment = Alignment.TopStart
            ) {
                // Padding by the Scaffold's content insets comes before verticalScroll, which
                // keeps the scrolled content clear of the top and bottom bars. The column scrolls
                // as a whole, and every card is composed at once because there is no lazy list.
                Column(
                    modifier = modifier
                        .padding(it)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The add button sits inside the scrolling column, so it scrolls away with the
                    // cards rather than staying pinned.
                    MainButton(
                        text = MR.strings.add_building.resourceId,
                        onClick = onClickAddBuilding
                    )

                    // Cards appear in list order, and an empty list leaves only the add button. A
                    // card is marked selected only when selectedBuildingId is non-null and equals
                    // its building id. For example, with the preview list and selectedBuildingId =
                    // 1, only "Test Home with long name" gets the white border, and with null no
                    // card is highlighted.
                    buildings.forEach { info ->
                        BuildingCard(
                            buildingName = info.building.name,
                            groupCount = info.groupCount,
                            deviceCount = info.totalThingCount,
                            accessLevel = info.building.accessLevel,
                            selected = selectedBuildingId != null && info.building.id == selectedBuildingId,
                            address = info.building.address,
                            onSelected = { onSelectBuilding(info.building.id) },
                            onClick = { onClickBuilding(info.building.id) }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Turns one building's fields into a card. onSelected is tied to the card surface and onClick to
 * the arrow button, so the two gestures lead to different callbacks.
 */
@Composable
private fun BuildingCard(
    buildingName: String,
    groupCount: Int,
    deviceCount: Int,
    accessLevel: AccessLevel,
    selected: Boolean,
    address: Address,
    onSelected: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 2.dp border is always drawn and only its colour changes, white when selected and
    // transparent otherwise, so selecting a card does not shift the layout. The border is applied
    // before clickable, so the ripple and the tap area cover the bordered card.
    Card(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .border(
                2.dp,
                if (selected) Color.White else Color.Transparent,
                RoundedCornerShape(10.dp)
            )
            .clickable(onClick = onSelected),
        backgroundColor = MaterialTheme.customColors.stateBtn
    ) {
        // The gradient is painted with the same 10.dp rounded shape as the border, so the card's
        // background and its outline line up.
        Row(
            modifier = Modifier
                .background(
                    MaterialTheme.customColors.gradientCard,
                    RoundedCornerShape(10.dp)
                )
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The name is limited to one line and cut with an ellipsis inside a 200.dp
                    // box, so a long name such as "Test Home with long name" cannot push the arrow
                    // button off the row.
                    ElipsisText(width = 200.dp) {
                        Text(
                            text = buildingName,
                            color = Color.White,
                            style = MaterialTheme.typography.h1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // The arrow button handles its own taps, so pressing it calls onClick for
                    // navigation instead of the card's onSelected.
                    IconButton(
                        onClick = { onClick() },
                        content = {
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowRight,
                                contentDescription = ""
                            )
                        }
                    )
                }

                VerticalSpacer(height = 10.dp)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When the address has no postAddress, the row stays empty but the spacers
                    // around it are still shown.
                    address.postAddress?.let { text ->
                        Text(
                            text = text,
                            color = Color.White,
                            style = MaterialTheme.typography.h5,
                        )
                    }
                }

                VerticalSpacer(height = 10.dp)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The access-level icon appears for every level except OWNER, so an owner's
                    // card shows only the device count in this row.
                    if (accessLevel != AccessLevel.OWNER) {
                        Image(
                            drawable = Drawable.AccessLevel
                        )
                    }

                    // Only ADMIN and USER get a role label, written as "| " followed by the
                    // localized role name. Every other level falls into the else branch and shows
                    // no label.
                    when (accessLevel) {
                        AccessLevel.ADMIN -> Text(
                            text = "| " + stringMResource(MR.strings.user_role_admin)
                        )

                        AccessLevel.USER -> Text(
                            text = "| " + stringMResource(MR.strings.user_role_user)
                        )

                        else -> Unit
                    }

                    // Shows the localized label, a colon and the count, for example "<label>: 5"
                    // for the first preview building, whose totalThingCount is 5.
                    Text(
                        "${stringMResource(MR.strings.buildings_devices)}: $deviceCount",
                        color = Color.White,
                        style = MaterialTheme.typography.h4,
                    )
                }
            }
        }
    }
}

/**
 * Preview data: the second entry has a long name to show the ellipsis, and the two entries differ
 * in groupCount and allThingsOnline.
 */
internal fun mockBuildingList() =
    listOf(
        BuildingInfo(
            building = mockBuilding(id = 0, name = "My Home"),
            groupCount = 3,
            totalThingCount = 5,
            allThingsOnline = true
        ),
        BuildingInfo(
            building = mockBuilding(id = 1, name = "Test Home with long name"),
            groupCount = 0,
            totalThingCount = 7,
            allThingsOnline = false
        )
    )

/**
 * Draws the screen in the app theme with the two mock buildings, no selection and callbacks that
 * do nothing, so taps in the preview have no effect.
 */
@Preview
@Composable
fun Preview() {
    ApplicationTheme(
        content = {
            BuildingListScreen(
                buildings = mockBuildingList(),
                selectedBuildingId = null,
                onSelectBuilding = {},
                automaticBuildingChange = false,
                setAutomaticBuildingChange = {},
                onClickBack = {},
                onClickHome = {},
                onClickProfile = {},
                onClickBuilding = {},
                onClickAddBuilding = {},
                modifier = Modifier
            )
        }
    )
}
