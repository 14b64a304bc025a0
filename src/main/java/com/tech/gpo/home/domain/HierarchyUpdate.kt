/*
 * Serializable message pairing an update type with its recipient, where type is written and read
 * under the key "operation".
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.service.communication.command.Recipient

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HierarchyUpdate(
    @SerialName("operation")
    val type: UpdateType,
    val recipient: Recipient
)
