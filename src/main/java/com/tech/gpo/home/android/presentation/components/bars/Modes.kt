/*
 * Draws a horizontal row of selectable modes, each an emoji in a circle with a label below,
 * optionally under a title. ModesWithTitle wraps Modes in a padded column, and Modes turns each
 * Mode into one private Mode item. A tap sends the mode's id out through setActiveMode, and the
 * caller keeps the active id and passes it back as activeModeId, so the highlight follows the
 * caller's state. ModePreview draws a smaller emoji circle on its own, and the sample lambda and
 * Preview render with mock data.
 */
package com.tech.gpo.home.android.presentation.components.bars

import androidx.compose.runtime.Composable

import com.tech.gpo.home.domain.mock.mockedModes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.navigation.edit.thing.truncateWithEllipsis
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.localizedName

/**
 * Marks the first mocked mode as active; first() throws if mockedModes is empty.
 */
public val modesWithTitleSample: @Composable () -> Unit =
    @Composable {
        ModesWithTitle(
            mockedModes,
            true,
            mockedModes.first().id,
            {},
        )
    }

@Composable
fun ModesWithTitle(
    modes: List<Mode>,
    active: Boolean,
    activeModeId: Int?,
    setActiveMode: (modeId: Int) -> Unit,
    enableModeSwitching: Boolean = true,
    withTitle: Boolean = true,
) {
    // The alpha fades the title and the whole row together when active is false, but taps are
    // still governed only by enableModeSwitching.
    Column(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp)
            .fillMaxWidth()
            .alpha(if (active) 1f else ContentAlpha.disabled),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        if (withTitle) {
            Text(
                text = stringMResource(MR.strings.quick_actions),
                style = MaterialTheme.typography.h2,
                color = Color.White
            )
        }

        Modes(modes, activeModeId, enableModeSwitching, setActiveMode)
    }
}

@Composable
fun Modes(
    modes: List<Mode>,
    activeModeId: Int?,
    enableModeSwitching: Boolean,
    setActiveMode: (modeId: Int) -> Unit
) {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(25.dp),
    ) {
        // A mode is highlighted only when activeModeId is non-null and equals its id, so with
        // activeModeId 3 only the mode with id 3 is highlighted, and with null none is.
        items(
            items = modes
        ) { mode ->
            Mode(
                emoji = mode.emoji,
                label = mode.localizedName(),
                enableModeSwitching = enableModeSwitching,
                active = activeModeId?.let { mode.id == it } ?: false,
            ) {
                // Passes the mode's id, not its position in the list, so the callback stays
                // correct if the list is reordered.
                setActiveMode(mode.id)
            }
        }

    }
}

@Composable
private fun Mode(
    emoji: String,
    label: String,
    enableModeSwitching: Boolean,
    active: Boolean,
    onClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Clipping comes first so the border and background are both drawn as a circle. An
        // inactive item's border uses the same colour as its fill, so only the active item shows a
        // visible ring. With enableModeSwitching false, taps do nothing while the item looks
        // unchanged.
        Box(
            modifier = Modifier
                .size(70.dp)
                .clip(CircleShape)
                .border(
                    width = 2.dp,
                    color = if (active) MaterialTheme.colors.primary else Color(0xFFFEF2E8),
                    shape = CircleShape
                )
                .background(
                    color = if (active) Color.White else Color(0xFFFEF2E8)
                )
                .clickable(enabled = enableModeSwitching, onClick = onClick),

            contentAlignment = Alignment.Center
        ) {
            // Inactive emojis are drawn at half opacity.
            Text(
                text = emoji,
                fontSize = 32.sp,
                modifier = Modifier.alpha(if (active) 1f else .5f)
            )
        }

        Text(
            text = label.truncateWithEllipsis(11, 8),
            fontWeight = FontWeight(600),
            style = MaterialTheme.typography.body2,
            color = if (active) MaterialTheme.colors.primary else Color(0xFF8B8B8B),
        )
    }
}

@Composable
fun ModePreview(emoji: String?) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(CircleShape),

            contentAlignment = Alignment.Center
        ) {
            // A null emoji leaves the 26dp box empty, so the space is still taken.
            emoji?.let {
                Text(
                    text = it,
                    fontSize = 16.sp,
                )
            }
        }
    }
}

@Composable
@Preview
private fun Preview() {
    ApplicationTheme {
        // Shows a single item that is switchable but not active.
        Mode("🧑‍🔧", "Worker", true, false) {}
    }
}
