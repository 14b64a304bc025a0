/*
 * Draws a tappable, rounded card for one entity, with a text column and status on the left, a body
 * panel, and a white arrow at the end. EntityCard sets up the click, clipping and gradient.
 * EntityCardContent lays out the inner parts. EntityStatus and EntityBody each branch on whether
 * info.entity is a HeatingPanel or a ThingGroup and hand its configuration, cast to
 * HeatingPanelSharedUIConfiguration, to the shared heating-panel composables.
 */
package com.tech.gpo.home.android.presentation.components.entity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.entity.display.HeatingPanelBody
import com.tech.gpo.home.android.presentation.components.entity.display.HeatingPanelStatus
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.EntityInfo
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.configuration.HeatingPanelSharedUIConfiguration
import com.tech.gpo.home.domain.isEmptyGroup
import com.tech.gpo.home.domain.ThingInfo
import com.tech.gpo.home.domain.mock.mockHeatingPanel

@Composable
fun EntityCard(
    entity: EntityInfo,
    onClick: () -> Unit,
    onClickAlert: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(size = 10.dp)
    // Modifier order matters here: clip comes before clickable and background, so both the ripple
    // and the gradient stay inside the rounded shape, and padding comes last, so the 6dp inset
    // sits inside the coloured area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .clickable(onClick = onClick)
            .background(MaterialTheme.customColors.gradientCard)
            .padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is the only weighted child in the Row, so it takes all the width left after the
        // arrow image is measured. The 0.8 value only matters if another weighted sibling is
        // added.
        EntityCardContent(
            modifier = Modifier.weight(weight = 0.8f),
            info = entity,
            onClickAlert = onClickAlert
        )
        Image(
            drawable = Drawable.NextArrowIcon,
            colorFilter = ColorFilter.tint(color = Color.White)
        )
    }
}

@Composable
private fun EntityCardContent(
    info: EntityInfo,
    onClickAlert: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Every Text below this point defaults to the h5 style unless it sets its own.
    ProvideTextStyle(
        value = MaterialTheme.typography.h5
    ) {
        // SpaceBetween pushes the description and status column to the start and the body to the
        // end of the row.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                EntityShortDescription(info.entity)
                EntityStatus(info = info)
            }
            EntityBody(info = info)
        }
    }
}

@Composable
private fun EntityStatus(
    info: EntityInfo,
    modifier: Modifier = Modifier
) {
    // Any other entity type draws no status. The cast throws a ClassCastException if the
    // configuration is not a HeatingPanelSharedUIConfiguration.
    when (val entity = info.entity) {
        is HeatingPanel -> {
            // A single panel is never an empty group. Its alert flag is true when its alerts list
            // has at least one entry, and it is marked as a thing.
            HeatingPanelStatus(
                config = entity.configuration as HeatingPanelSharedUIConfiguration,
                isEmptyGroup = false,
                hasAlert = entity.configuration.alerts.isNotEmpty(),
                isThing = true
            )
        }

        is ThingGroup -> {
            // A group takes its empty state from the EntityInfo and its alert flag from the
            // configuration. isThing keeps its default.
            HeatingPanelStatus(
                config = entity.configuration as HeatingPanelSharedUIConfiguration,
                isEmptyGroup = info.isEmptyGroup(),
                hasAlert = entity.configuration.hasAlert
            )
        }
    }
}

@Composable
private fun EntityBody(
    info: EntityInfo,
    modifier: Modifier = Modifier
) {
    // This follows the same two cases and the same cast as EntityStatus. A plain panel always
    // passes isEmptyGroup as false.
    when (val entity = info.entity) {
        is HeatingPanel -> {
            HeatingPanelBody(
                config = entity.configuration as HeatingPanelSharedUIConfiguration,
                isEmptyGroup = false
            )
        }

        is ThingGroup -> {
            HeatingPanelBody(
                config = entity.configuration as HeatingPanelSharedUIConfiguration,
                isEmptyGroup = info.isEmptyGroup()
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {
    ApplicationTheme {

    }
}

/**
 * Holds the preview lambda in a mutable internal field, so it can be swapped out at runtime.
 */
object ComposableSingletonsEntityCardKt {
    // Preview content: an entity card for a mock heating panel with no-op actions.
    internal var lambda1: @Composable () -> Unit = {
        EntityCard(
            entity = ThingInfo(mockHeatingPanel(buildingId = 0L)),
            onClick = {},
            onClickAlert = {},
        )
    }
}
