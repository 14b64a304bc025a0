/*
 * Shows the control bar for a heating panel's configuration and forwards each target temperature
 * change to the callback passed in.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tech.gpo.home.domain.HeatingPanel

internal class HeatingPanelControlBarItem(
    private val heatingPanel: HeatingPanel,
    private val hasGroup: Boolean,
    private val onChangeTargetTemperature: (Float) -> Unit,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        HeatingPanelControlBar(
            config = heatingPanel.configuration,
            enabled = heatingPanel.configuration.stateOn == true && !hasGroup,
            onChangeTargetTemperature = onChangeTargetTemperature,
        )
    }
}
