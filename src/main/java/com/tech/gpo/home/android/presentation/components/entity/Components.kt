/*
 * Draws a one-line summary row for an Entity, picking the thing form or the group form by the
 * entity's runtime type. Both forms feed their fields into one shared private row builder. That
 * builder adds a group icon only when the group flag is true. It then shows the name on a single
 * line, cut with an ellipsis inside a 150 dp box.
 */
package com.tech.gpo.home.android.presentation.components.entity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.ElipsisText
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.ThingGroup

@Composable
fun EntityShortDescription(entity: Entity) {
    // The when is used as a statement, so only HeatingPanel and ThingGroup produce any output.
    when (entity) {
        is HeatingPanel -> ThingShortDescription(entity)
        is ThingGroup -> GroupShortDescription(entity)
    }
}

@Composable
private fun ThingOrGroupShortDescription(
    name: String,
    isOnline: Boolean,
    hasAlert: Boolean,
    isGroup: Boolean
) {
    // spacedBy inserts the 4 dp gap only between children, so a panel row with just the name has
    // no leading gap.
    Row(
        modifier = Modifier
            .padding(top = 10.dp, end = 9.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (isGroup)
            Image(
                drawable = Drawable.GroupIndicatorIcon,
            )
        ElipsisText(width = 150.dp) {
            // With maxLines 1 and Ellipsis overflow, a name wider than the space shows its start
            // followed by an ellipsis.
            Text(
                text = name,
                fontWeight = FontWeight.W600,
                style = MaterialTheme.typography.h5,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun ThingShortDescription(panel: HeatingPanel) {
    // A panel's alert flag is derived from its alert list, true when it holds at least one entry;
    // isGroup false leaves out the icon.
    ThingOrGroupShortDescription(
        panel.name,
        panel.configuration.isOnline,
        panel.configuration.alerts.isNotEmpty(),
        false
    )
}

@Composable
private fun GroupShortDescription(group: ThingGroup) {
    // A group passes its stored hasAlert flag directly, and isGroup true puts the group icon
    // before the name.
    ThingOrGroupShortDescription(
        group.name,
        group.configuration.isOnline,
        group.configuration.hasAlert,
        true
    )
}
