/*
 * Holds sign-up fields as a serializable record, encoding the time zone through the
 * kotlinx-datetime serializer.
 */
package com.tech.gpo.home.network.api

import kotlinx.datetime.TimeZone
import kotlinx.datetime.serializers.TimeZoneSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SignUpNetworkDTO(
    val fullName: String,
    val email: String,
    val password: String,
    val langKey: String,
    @Serializable(TimeZoneSerializer::class)
    val timezone: TimeZone,
){
    /**
     * Not a constructor parameter, so it always equals email.
     */
    val login: String = email
}
