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
 * Each call draws fresh weather and stamps it with the current time, so two buildings from this
 * function almost never share values.
 */
fun mockBuilding(id: Long, name: String): Building {
    // The temperature falls in [15, 25). The feels-like bounds below sit up to 5 under and over
    // it.
    val temperature = 15f + Random.nextFloat() * 10f
    return Building(
        id = id,
        name = name,
        address = Address(),
        configuration = BuildingUIConfiguration(
            antiFreezAlertEnabled = true,
            vampireEnabled = false,
            defaultTimer = defaultTimer(),
            minOutdoorTemperature = 0f,
            maxOutdoorTemperature = 35f,
            maxHeater1Temp = 80f,
            maxHeater2Temp = 25f,
            defaultMaxBoilerTemperature = 15f,
            timeZoneId = TimeZone.currentSystemDefault().id
        ),
        outsideWeather = OutsideWeather(
            temperature = temperature,
            feelsLikeMin = temperature - (Random.nextFloat() * 5f),
            feelsLikeMax = temperature + (Random.nextFloat() * 5f),
            updated = Clock.System.now()
        ),
        accessLevel = AccessLevel.ADMIN,
        sharedAccess = emptyList()
    )
}
