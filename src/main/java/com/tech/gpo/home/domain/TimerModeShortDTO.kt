/*
 * Holds a single integer id that kotlinx.serialization can encode and decode.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable

@Serializable
data class TimerModeShortDTO(
    val id: Int
)
