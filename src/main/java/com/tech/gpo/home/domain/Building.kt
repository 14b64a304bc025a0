package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.BuildingUIConfiguration

/**
 * outsideWeather may be null, and data-class equality compares every field, including version.
 */
data class Building(
    val id: Long,
    val name: String,
    val address: Address,
    val configuration: BuildingUIConfiguration,
    val accessLevel: AccessLevel,
    val sharedAccess: List<SharedAccess>,
    val outsideWeather: OutsideWeather?,
    val version: Long,
)
