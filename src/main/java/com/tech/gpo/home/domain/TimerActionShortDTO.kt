/*
 * Serializable sealed base type, a hierarchy separate from the TimerActionDTO that TimerDTO
 * carries.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable

@Serializable
sealed class TimerActionShortDTO
