/*
 * Serializable payload that holds a single name string and nothing else.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ThingNameDTO(
    val name: String,
)
