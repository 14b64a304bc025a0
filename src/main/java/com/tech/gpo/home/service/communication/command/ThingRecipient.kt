/*
 * Addresses a command to one thing by its serial, serialized under the name THING.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("THING")
data class ThingRecipient(val serial: String) : Recipient()
