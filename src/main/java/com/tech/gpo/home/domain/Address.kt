/*
 * Serializable address: an id plus optional postal text and coordinates, each defaulting to null.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable

@Serializable
data class Address(
    val id: Long,
    val postAddress: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
)
