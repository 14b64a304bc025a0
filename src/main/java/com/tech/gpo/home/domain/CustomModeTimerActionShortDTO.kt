/*
 * Compact custom timer action holding a TimerModeShortDTO, serialized under the same name CUSTOM.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("CUSTOM")
@Serializable
internal data class CustomModeTimerActionShortDTO(
    val mode: TimerModeShortDTO
) : TimerActionShortDTO()
