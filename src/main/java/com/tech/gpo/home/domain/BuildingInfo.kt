/*
 * Pairs a building with its group count, thing total and an online flag.
 */
package com.tech.gpo.home.domain

data class BuildingInfo(
    val building: Building,
    val groupCount: Int,
    val totalThingCount: Int,
    val allThingsOnline: Boolean,
)
