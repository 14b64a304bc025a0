package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class LimitsPayload(
    val maxSurfaceTemperature: Float? = null,
    val maxDefinedTemperature: Float? = null,
    val maxNumberOfWifiConnectionFailure: Int? = null,
    val maxVoltageAllowed: Float? = null,
    val minVoltageAllowed: Float? = null
) : CommandPayload(
    body = buildJsonObject {
        /**
         * Null limits are left out of the body instead of being sent as JSON null, so only the
         * limits that are set appear. For example, LimitsPayload(maxVoltageAllowed = 5f) gives
         * {"maxVoltageAllowed":5.0}, and all-null gives {}.
         */
        if (maxSurfaceTemperature != null)
            put(
                "maxSurfaceTemperature",
                maxSurfaceTemperature
            )
        if (maxDefinedTemperature != null)
            put(
                "maxDefinedTemperature",
                maxDefinedTemperature
            )

        if (maxNumberOfWifiConnectionFailure != null)
            put(
                "maxNumberOfWifiConnectionFailure",
                maxNumberOfWifiConnectionFailure
            )

        if (maxVoltageAllowed != null)
            put(
                "maxVoltageAllowed",
                maxVoltageAllowed
            )

        if (minVoltageAllowed != null)
            put(
                "minVoltageAllowed",
                minVoltageAllowed
            )
    }
)
