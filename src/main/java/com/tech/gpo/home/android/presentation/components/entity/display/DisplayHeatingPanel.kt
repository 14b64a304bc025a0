/*
 * Builds the status row and body area of a heating panel card with Compose. HeatingPanelStatus
 * shows either an empty-group message or a connection dot from ConnectionStatus followed by a
 * status text. The dot and the text rank alert first and offline second, so the two always agree
 * on those cases. HeatingPanelBody places a fixed-size inner layout.
 */
package com.tech.gpo.home.android.presentation.components.entity.display

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ConnectionIndicatorType
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.configuration.HeatingPanelSharedUIConfiguration
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.domain.metrics.HeatingState

@Composable
fun HeatingPanelStatus(
    config: HeatingPanelSharedUIConfiguration,
    isEmptyGroup: Boolean,
    hasAlert: Boolean,
    isThing: Boolean = false
) {
    Row(
        modifier = Modifier.width(220.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isEmptyGroup) {
            Text(
                stringMResource(MR.strings.card_empty_group)
            )
        } else {
            // When isThing is true, config must actually be a HeatingPanelUIConfiguration, or this
            // cast throws a ClassCastException.
            if (isThing) ConnectionIndicatorType(config = config as HeatingPanelUIConfiguration)

            ConnectionStatus(isOnline = config.isOnline, hasAlert = hasAlert)

            // Alert and connection state take priority over the heating state
            Text(
                stringMResource(
                    when {
                        hasAlert -> MR.strings.card_alert
                        !config.isOnline -> MR.strings.heater_offline
                        // Compared with == false, so only an explicit false shows the
                        // online-but-off text; any other value falls through to the heating state.
                        config.stateOn == false -> MR.strings.heater_online
                        else -> when (config.state) {
                            HeatingState.HEATING -> MR.strings.thing_status_heating
                            HeatingState.MAINTAINING -> MR.strings.thing_status_support
                            HeatingState.OVERHEATED -> MR.strings.thing_status_overheating
                            HeatingState.COOLING -> MR.strings.thing_status_cooling
                            else -> MR.strings.thing_status_idle
                        }
                    }
                )
            )
        }
    }
}

@Composable
fun ConnectionStatus(
    isOnline: Boolean = true,
    hasAlert: Boolean = false,
    modifier: Modifier = Modifier,
    statusSize: Dp = 8.dp,
    endPadding: Dp = 4.dp
) {
    // Alert wins over offline, so a panel that is offline and has an alert shows red, not grey.
    val statusColor = when {
        hasAlert -> MaterialTheme.customColors.redStatusColor
        !isOnline -> Color.LightGray
        else -> MaterialTheme.customColors.greenStatusColor
    }

    // Padding comes before size, so the end gap sits outside the 8dp dot. Clipping comes before
    // background, so the fill is drawn as a circle.
    Box(
        modifier = modifier
            .padding(end = endPadding)
            .size(statusSize)
            .clip(CircleShape)
            .background(statusColor)
    )
}

@Composable
fun HeatingPanelBody(
    config: HeatingPanelSharedUIConfiguration,
    isEmptyGroup: Boolean
) {
    ConstraintLayout(
        content = {

            ConstraintLayout(
                modifier = Modifier
                    .padding(end = 15.dp)
                    .size(70.dp)
            ) {


            }
        }
    )
}
