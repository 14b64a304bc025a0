/*
 * Holds a stored address: id, optional postal text and coordinates.
 */
package com.tech.gpo.home

data class AddressDBEntity(
    val id: Long,
    val postAddress: String?,
    val lat: Double?,
    val lon: Double?
)
