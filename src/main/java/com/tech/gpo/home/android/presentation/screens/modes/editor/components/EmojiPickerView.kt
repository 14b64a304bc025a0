/*
 * Shows the current emoji in a square tile and, when the tile is tapped while enabled, opens a
 * dropdown listing modeEmojiList in rows of three. Picking an entry passes it to setEmoji and
 * closes the menu. The tile only shows the new emoji once the caller passes it back as modeEmoji.
 * One remembered open/closed flag is shared by the tile's click handler, the menu's dismiss
 * callback and each item's selection callback.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tech.gpo.home.domain.modeEmojiList

@Composable
fun EmojiPickerView(modeEmoji: String,
                    setEmoji: (String) -> Unit,
                    enabled : Boolean) {
    // Kept across recompositions by remember, but it starts closed again if the view leaves
    // composition and comes back.
    var isDropdownVisible by remember { mutableStateOf(false) }

    val boxModifier = Modifier
        .size(50.dp)
        .background(color = Color.White)
        .border(width = 0.2f.dp, color = Color.LightGray, shape = RoundedCornerShape(5.dp))
        .shadow(elevation = 0.2f.dp, shape = RoundedCornerShape(0.2f.dp))
        .clickable(enabled) {
            // Runs only while enabled is true, because clickable(enabled) ignores taps otherwise.
            // The menu then stays open until it is dismissed or an emoji is picked.
            isDropdownVisible = true

        }
    // The DropdownMenu is declared inside this Box, so it is anchored to the tile.
    Box(modifier = boxModifier, contentAlignment = Alignment.TopStart) {
        // Emoji Display
        Text(modeEmoji, modifier = Modifier.align(Alignment.Center), fontSize = 30.sp)

        // Dropdown for Emojis
        DropdownMenu(
            expanded = isDropdownVisible,
            onDismissRequest = { isDropdownVisible = false },
            modifier = Modifier.background(Color.White)
        ) {
            // chunked(3) leaves a shorter last group, so 7 emojis give rows of 3, 3 and 1.
            // SpaceBetween then spreads each row across the menu's width.
            val chunkedEmojis = modeEmojiList.chunked(3)
            chunkedEmojis.forEach { emojiGroup ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Loop through emojis in each group and display them in a row
                    emojiGroup.forEach { emoji ->
                        EmojiItem(
                            emoji = emoji,
                            onEmojiSelected = {
                                setEmoji(it)
                                isDropdownVisible = false
                            }
                        )
                    }
                }
            }
        }

    }
}

/**
 * The whole 40dp square is the tap target, and a tap hands this cell's own emoji string to the
 * callback.
 */
@Composable
fun EmojiItem(emoji: String, onEmojiSelected: (String) -> Unit) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clickable { onEmojiSelected(emoji) },
        contentAlignment = Alignment.Center
    ) {
        Text(text = emoji,modifier = Modifier.padding(4.dp), fontSize = 24.sp)
    }
}
