/*
 * Addresses a command to one building by id, serialized with BUILDING as its name.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("BUILDING")
@Serializable
data class BuildingRecipient(val id: Long) : Recipient()
