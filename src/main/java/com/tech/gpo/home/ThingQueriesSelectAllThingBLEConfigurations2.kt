/*
 * Builds a ThingBLEConfigurationDBEntity from a serial and a configuration, in that order; its
 * signature matches the mapper that ThingQueriesSelectAllThingBLEConfigurations1 expects.
 */
package com.tech.gpo.home

import kotlinx.serialization.json.JsonElement

internal object ThingQueriesSelectAllThingBLEConfigurations2 : (String, JsonElement) -> ThingBLEConfigurationDBEntity {
    override fun invoke(serial: String, configuration: JsonElement): ThingBLEConfigurationDBEntity = ThingBLEConfigurationDBEntity(
        serial,
        configuration
    )
}
