/*
 * An unchecked exception that keeps the serial and builds a message from that serial and the JSON
 * configuration.
 */
package com.tech.gpo.home.service.thing

import kotlinx.serialization.json.JsonElement

class EmptyConfigurationException(val serial: String, configuration: JsonElement) :  RuntimeException("Received empty configuration for serial $serial: $configuration")
