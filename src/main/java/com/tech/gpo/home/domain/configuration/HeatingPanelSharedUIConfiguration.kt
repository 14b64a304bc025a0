/*
 * Declares the online flag, heating state and room temperatures shared by heating panel UI
 * configurations.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.metrics.HeatingState

interface HeatingPanelSharedUIConfiguration : UIConfiguration {

    val isOnline: Boolean
    val state: HeatingState?
    val roomTemperature: Float?
    val targetRoomTemperature: Float?
}
