/*
 * Timer action that switches state on or off, tagged "STATE" when serialized polymorphically.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("STATE")
@Serializable
data class StateTimerActionDTO (
    @SerialName("state_on")
    val stateOn : Boolean,
) : TimerActionDTO()
