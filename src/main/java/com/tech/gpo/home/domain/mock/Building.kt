/*
 * Builds a sample Building for a given id and name, with fixed UI limits, admin access, no shared
 * access and version 0. One random outside temperature feeds both the configuration and the
 * weather snapshot, so the two always agree.
 */
package com.tech.gpo.home.domain.mock

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.Address
import com.tech.gpo.home.domain.Building
import com.tech.gpo.home.domain.OutsideWeather
import com.tech.gpo.home.domain.configuration.BuildingUIConfiguration
import com.tech.gpo.home.domain.defaultTimer
import kotlin.random.Random
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone

/**
 * Each call draws new random values, so two calls with the same id and name give different
 * temperatures. The address reuses the building id.
 */
fun mockBuilding(id: Long, name: String): Building {
    // Random.nextFloat is in [0, 1), so temperature lies in [15, 25). For a temperature of 20, the
    // weather's low falls in (15, 20] and its high in [20, 25).
    val temperature = 15f + Random.nextFloat() * 10f
    return Building(
        id = id,
        name = name,
        address = Address(id = id),
        configuration = BuildingUIConfiguration(
            stateOn = true,
            hasAlert = false,
            activeModeId = null,
            timer = defaultTimer(),
            manualModeTemperature = 21f,
            minTargetTemperature = 0f,
            maxTargetTemperature = 35f,
            maxSurfaceTemperature = 80f,
            outsideTemperature = temperature,
            timeZone = TimeZone.currentSystemDefault().id,
            ratedPower = null,
            actualPower = null,
            consumption = null,
            lastDayConsumption = null
        ),
        outsideWeather = OutsideWeather(
            currentTemperature = temperature,
            lowestTemperatureToday = temperature - (Random.nextFloat() * 5f),
            highestTemperatureToday = temperature + (Random.nextFloat() * 5f),
            updatedAt = Clock.System.now()
        ),
        accessLevel = AccessLevel.ADMIN,
        sharedAccess = emptyList(),
        version = 0
    )
}
