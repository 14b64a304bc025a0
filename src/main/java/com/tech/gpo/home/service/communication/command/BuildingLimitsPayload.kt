/*
 * Builds a JSON body from whichever building limits were given.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class BuildingLimitsPayload(
    val maxSurfaceTemperature: Int? = null,
    val maxTargetTemperature: Int? = null,
) : CommandPayload(
    body = buildJsonObject {
        /**
         * A null limit leaves its key out, so two nulls give an empty object.
         */
        maxSurfaceTemperature?.let { put("maxSurfaceTemp", it) }
        maxTargetTemperature?.let { put("maxTargetTemp", it) }
    },
)
