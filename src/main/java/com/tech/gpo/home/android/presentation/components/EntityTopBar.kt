/*
 * Two stateless composables for an entity screen's header: a top bar and a breadcrumb trail.
 * EntityTopBar lays out a back arrow, a title and a settings gear in one row, and picks the title
 * text from isThing. ThingsBreadcrumbs shows a home icon, an optional tappable group name and then
 * the heating panel's name. Neither holds state; every tap is passed straight to a caller-supplied
 * lambda, so navigation is left to the caller.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.HeatingPanel

@Composable
fun EntityTopBar(
    isThing: Boolean = false,
    onClickBack: () -> Unit,
    onClickEntitySettings: () -> Unit,
) {
    // SpaceBetween pins the back arrow to the start and the gear to the end, so the title sits
    // between them.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Image(
            drawable = Drawable.ArrowBackIcon,
            modifier = Modifier.clip(CircleShape).clickable(onClick = onClickBack).size(24.dp)
        )

        Text(
            text = if (isThing) stringMResource(MR.strings.panel) else stringMResource(MR.strings.group),
            style = MaterialTheme.typography.body2
        )
        Image(
            drawable = Drawable.SettingsGearIcon,
            modifier = Modifier.clip(CircleShape).clickable(onClick = onClickEntitySettings).size(30.dp),
        )
    }
}

@Composable
fun ThingsBreadcrumbs(heatingPanel: HeatingPanel, groupName: String?, onClickNavigateBack: () -> Unit, onClickNavigateToHome: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Image(
                drawable = Drawable.BottomHouseIcon, modifier = Modifier.size(20.dp).padding(start = CommonPaddings.extraSmall).clickable { onClickNavigateToHome() },
                colorFilter = ColorFilter.tint(color = Color.Gray),
            )
            // This chevron separates the home icon from the next crumb.
            Icon(
                Icons.Default.ChevronLeft, contentDescription = "", tint = Color.Gray,
            )
            // The group crumb and its trailing chevron appear only when groupName is non-null.
            if (groupName != null) {
                Box(
                    Modifier
                        .width(60.dp).clickable { onClickNavigateBack() }, contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = groupName,
                        color = Color.Gray,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h2.copy(
                            fontSize = 14.sp
                        )
                    )
                }
                Icon(
                    Icons.Default.ChevronLeft, contentDescription = "", tint = Color.Gray
                )
            } else {
                // This reserves the same 60dp the group box would take, so the panel name starts
                // further along than directly after the first chevron.
                Spacer(modifier = Modifier.width(60.dp))
            }
        }
        // fillMaxWidth lets the panel name take all the width left in the outer row.
        Text(
            text = heatingPanel.name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start, style = MaterialTheme.typography.h2.copy(
                fontSize = 22.sp
            )
        )
    }
}
