/*
 * Serializable thing model whose params are kept as raw JSON; description may be absent.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ThingModel(
    val id: Long,
    val name: String,
    val description: String? = null,
    val params: JsonElement
)
