/*
 * Short timer action variant holding a manual mode, serialized with tag MANUAL.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MANUAL")
data class ManualModeTimerActionShortDTO(
    val manualMode: ManualModeDTO,
) : TimerActionShortDTO()
