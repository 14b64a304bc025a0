/*
 * Renders a full-screen settings step where the user toggles one flag and then continues. The
 * screen holds no state of its own: the caller owns cannotBeReassigned and gets each change
 * through setCannotBeReassigned. The layout stacks a title, an explanation, a labelled switch row
 * and a bottom-anchored button.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.presentation.ui.theme.globalHorizontalPadding

/**
 * The switch only moves if the caller passes the new value back in as cannotBeReassigned after
 * setCannotBeReassigned runs.
 */
@Composable
fun DeviceConnectionSettingsScreen(
    cannotBeReassigned: Boolean,
    setCannotBeReassigned: (cannotBeReassigned: Boolean) -> Unit,
    onClickContinue: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes first, so background, fillMaxSize and padding are applied on top
    // of it.
    Column(
        modifier = modifier
            .background(MaterialTheme.customColors.mainBackground)
            .fillMaxSize()
            .padding(
                horizontal = globalHorizontalPadding
            ),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringMResource(MR.strings.settings),
            modifier = Modifier.padding(vertical = 15.dp),
            color = MaterialTheme.colors.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )

        Text(
            text = stringMResource(MR.strings.reassignable_flag_explanation),
            color = MaterialTheme.colors.primary,
            textAlign = TextAlign.Center
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the label all the row width the switch does not need, so the switch
            // stays at the right edge even with long text.
            Text(
                text = stringMResource(MR.strings.enable_additional_security_settings),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.h3
            )
            // Only the checked thumb and unchecked track colours are overridden; the other colours
            // stay at the Switch defaults.
            Switch(
                checked = cannotBeReassigned,
                onCheckedChange = setCannotBeReassigned,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colors.secondary,
                    uncheckedTrackColor = MaterialTheme.colors.primary
                )
            )
        }

        // This spacer takes all leftover height in the full-size Column, which pushes the button
        // to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // MainButton takes the raw resourceId rather than a string resolved through
        // stringMResource.
        MainButton(
            text = MR.strings.next.resourceId,
            onClick = onClickContinue
        )
    }
}
