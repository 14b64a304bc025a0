/*
 * Serializable record that holds a single nullable street line.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
internal data class AddressStreetDTO(
    val address1: String?
)
