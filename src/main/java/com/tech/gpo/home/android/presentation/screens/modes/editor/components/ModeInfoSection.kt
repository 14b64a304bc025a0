/*
 * Lays out one row with the mode's emoji picker and name field, both driven by state the caller
 * owns: the current emoji and name come in as values, and each change goes back out through
 * setEmoji or setModeName. The single canEditMode flag enables or disables both inputs together.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.BaseTextField
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.utils.CommonPaddings

@Composable
fun ModeInfoSection(
    modeName: String,
    setModeName: (name: String) -> Unit,
    canEditMode: Boolean,
    emoji: String,
    setEmoji: (String) -> Unit,
) {
    // The horizontal padding sits outside fillMaxWidth, so the row fills the width left inside it,
    // and the 5.dp padding then insets the content.
    Row(
        modifier = Modifier.padding(horizontal = CommonPaddings.small).fillMaxWidth()
            .padding(all = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        EmojiPickerView(modeEmoji = emoji, setEmoji = setEmoji, enabled = canEditMode)
        // weight(1f) gives the text field all the row width the emoji picker leaves.
        BaseTextField(
            value = modeName,
            onValueChange = setModeName,
            modifier = Modifier.weight(1f),
            enabled = canEditMode,
            label = stringMResource(MR.strings.mode_name),
        )
    }
}
