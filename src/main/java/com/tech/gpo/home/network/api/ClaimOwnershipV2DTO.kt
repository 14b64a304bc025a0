/*
 * Has the same shape as ClaimOwnershipDTO, except that a hash field takes the place of code in the
 * serialized object.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.service.communication.command.Recipient
import kotlinx.serialization.Serializable

@Serializable
internal data class ClaimOwnershipV2DTO(
    val hash: String,
    val serial: String,
    val recipient: Recipient,
    val reassignable: Boolean
)
