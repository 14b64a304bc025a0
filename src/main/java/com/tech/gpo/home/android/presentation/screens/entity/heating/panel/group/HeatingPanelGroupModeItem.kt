/*
 * Chooses the control for a heating panel group from its active mode's type. A custom mode shows
 * the schedule view, and a manual mode shows a temperature control bar. Any other type, or no
 * active mode, shows nothing. Target temperature changes from the bar go to the callback given at
 * construction.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tech.gpo.home.android.presentation.components.shcedule.mode.ScheduleMode
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelControlBar
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.configuration.HeatingPanelSharedUIConfiguration

internal class HeatingPanelGroupModeItem(
    private val activeMode: Mode?,
    private val heatingPanelGroup: ThingGroup,
    private val onChangeTargetTemperature: (Float) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        when (activeMode?.type) {
            // let is needed here because the when subject is activeMode?.type, so activeMode
            // itself is not smart-cast to non-null.
            ModeType.CUSTOM -> activeMode?.let { ScheduleMode(it) }
            ModeType.MANUAL ->
                HeatingPanelControlBar(
                    config = heatingPanelGroup.configuration as HeatingPanelSharedUIConfiguration,
                    enabled = heatingPanelGroup.configuration.stateOn ?: false,
                    onChangeTargetTemperature = onChangeTargetTemperature,
                )
            else -> Unit
        }
    }
}
