/*
 * Shows a read-only screen with a device's serial, rated power and firmware version under a top
 * bar that has a back button. The caller passes in all values and the back callback, and the
 * screen keeps no state of its own. Rated power is formatted by ratedPowerAsString before a watt
 * suffix is added.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.thing.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.DescriptionListItem
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors

/**
 * The modifier parameter is applied to the inner Column, not to the Scaffold.
 */
@Composable
fun AboutThingScreen(
    onClickBack: () -> Unit,
    serial: String,
    firmwareVersion: String?,
    ratedPower: Float?,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        topBar = {
            TopBar(startContent = { NavigationBackButton(onClick = onClickBack) }, centerContent = {
                Text(text = stringMResource(MR.strings.settings_thing_about))
            })
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.customColors.mainBackground),
                contentAlignment = Alignment.TopStart,
            ) {
                // padding(it) applies the Scaffold's content padding, which keeps the rows clear
                // of the top bar.
                Column(
                    modifier = modifier
                        .fillMaxSize()
                        .padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    DescriptionListItem(
                        description = MR.strings.serial.resourceId,
                        value = serial,
                    )
                    // The unit is always appended, so a null rating shows " W", and 1499.9 shows
                    // "1499 W".
                    DescriptionListItem(
                        description = MR.strings.rated_power.resourceId,
                        value = "${ratedPower.ratedPowerAsString()} W",
                    )
                    // A missing firmware version is shown as an empty value, so the row is still
                    // displayed.
                    DescriptionListItem(
                        description = MR.strings.firmware_version.resourceId,
                        value = firmwareVersion ?: "",
                    )
                }
            }
        },
    )
}

/**
 * toInt truncates toward zero, so 2.9f gives "2" and -0.5f gives "0". Null gives an empty string.
 */
fun Float?.ratedPowerAsString(): String {
    if (this == null) return ""
    return this.toInt().toString()
}
