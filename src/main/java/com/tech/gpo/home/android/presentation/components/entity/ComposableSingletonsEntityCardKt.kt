package com.tech.gpo.home.android.presentation.components.entity

import androidx.compose.runtime.Composable
import com.tech.gpo.home.domain.ThingInfo
import com.tech.gpo.home.domain.mock.mockHeatingPanel

/**
 * Holds one shared preview lambda, created once when this object is first accessed, not per call.
 */
object ComposableSingletonsEntityCardKt {
    // Preview content: an entity card for a mock heating panel with no-op actions.
    internal var lambda1: @Composable () -> Unit = {
        EntityCard(
            thing = ThingInfo(mockHeatingPanel(timestamp = 0L)),
            onAction = {},
            onShortAction = {},
        )
    }
}
