/*
 * Holds a serialized token pair, where the JSON key id_token fills accessToken.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TokenInfo(
    @SerialName("id_token") val accessToken: String,
    val refreshToken: String
)
