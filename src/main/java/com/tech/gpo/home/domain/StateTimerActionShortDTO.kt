package com.tech.gpo.home.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Application short representation of action that will trigger state switch after
 * defined timeout (e.g. switch on the thing after 5 minutes )
 **/
@SerialName("STATE")
@Serializable
data class StateTimerActionShortDTO(
    @SerialName("state_on")
    val stateOn: Boolean,
) : TimerActionShortDTO()
