/*
 * Chooses what to show for the active mode: a schedule view for a custom mode, a temperature
 * control bar driven by the building configuration for a manual mode, and nothing for any other
 * case.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.tech.gpo.home.android.presentation.components.shcedule.mode.ScheduleMode
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.BuildingControlBar
import com.tech.gpo.home.domain.Building
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.ModeType

internal class ActiveModeContent(
    private val activeMode: Mode?,
    private val building: Building,
    private val onChangeTargetTemperature: (Float) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A null activeMode gives a null type through the safe call, so it lands in the empty else
        // branch and nothing is drawn.
        when (activeMode?.type) {
            ModeType.CUSTOM -> {
                // Reached only when the type matched CUSTOM, which a null mode cannot produce, so
                // activeMode is non-null here.
                ScheduleMode(activeMode)
            }

            ModeType.MANUAL -> {
                // The bar is enabled only when the stored state is exactly true; null counts as off.
                BuildingControlBar(
                    config = building.configuration,
                    enabled = building.configuration.stateOn == true,
                    onChangeTargetTemperature = onChangeTargetTemperature
                )
            }

            else -> {}
        }
    }
}
