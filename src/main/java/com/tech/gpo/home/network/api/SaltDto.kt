/*
 * Serializable payload holding one required salt string; decoding fails when that key is absent.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
data class SaltDto(val salt: String)
