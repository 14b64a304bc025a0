/*
 * Holds a code, serial, recipient and reassignable flag that kotlinx.serialization can encode
 * together as one object.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.service.communication.command.Recipient
import kotlinx.serialization.Serializable

@Serializable
internal data class ClaimOwnershipDTO(
    val code: String,
    val serial: String,
    val recipient: Recipient,
    val reassignable: Boolean
)
