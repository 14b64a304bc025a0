/*
 * Holds a thing's serial, its raw JSON configuration and where that configuration came from.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.JsonElement

data class ReceivedThingConfiguration(
    val serial: String,
    val configuration: JsonElement,
    val source: ThingConfigurationSource,
)
