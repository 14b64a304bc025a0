/*
 * Serializable sign-up payload carrying a locale string and a timezone, with the timezone encoded
 * through kotlinx-datetime's TimeZoneSerializer.
 */
package com.tech.gpo.home.network.api

import kotlinx.datetime.TimeZone
import kotlinx.datetime.serializers.TimeZoneSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class VirtualUserSignUpNetworkDTO(
    val locale: String,
    @Serializable(with = TimeZoneSerializer::class) val timezone: TimeZone
)
