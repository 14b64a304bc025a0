/*
 * Timer action holding a manual mode, serialized with type tag MANUAL.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MANUAL")
data class ManualModeTimerActionDTO(
    val manualMode: ManualModeDTO,
) : TimerActionDTO()
