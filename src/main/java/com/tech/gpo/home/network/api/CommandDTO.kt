/*
 * Bundles a Command with its Recipient into one module-internal kotlinx-serializable object; both
 * types must themselves be serializable.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.service.communication.command.Command
import com.tech.gpo.home.service.communication.command.Recipient
import kotlinx.serialization.Serializable

@Serializable
internal data class CommandDTO(
    val recipient: Recipient,
    val command: Command
)
