/*
 * Serializable payload carrying a single group name string.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupNameDTO(val name: String)
