/*
 * Timer action that carries a full mode, serialized under the name CUSTOM.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("CUSTOM")
@Serializable
internal data class CustomModeTimerActionDTO(
    val mode: ModeDTO,
) : TimerActionDTO()
