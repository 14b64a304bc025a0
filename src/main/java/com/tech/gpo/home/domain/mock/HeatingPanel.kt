/*
 * Generates sample heating panels and thing groups, with a heating state derived from random
 * temperatures. mockHeatingPanel draws a heater temperature and a target temperature, then picks
 * the state by comparing them within a 15 percent band. mockGroup does the same for a group.
 * mockGroupHeatingPanels creates panels bound to a group, overwrites each panel's target room
 * temperature with the group's, and recomputes its state. Ids come from Random.nextLong, so they
 * are not tied to serials or names.
 */
package com.tech.gpo.home.domain.mock

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.ConnectionType
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.ThingStatus
import com.tech.gpo.home.domain.configuration.GroupUIConfiguration
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.domain.configuration.ThingAlert
import com.tech.gpo.home.domain.defaultTimer
import com.tech.gpo.home.domain.metrics.HeatingState
import com.tech.gpo.home.domain.metrics.WifiStatus
import com.tech.gpo.home.domain.toTimerShortDTO
import kotlin.math.abs
import kotlin.math.sign
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.datetime.Clock

/**
 * Returns a float drawn from [0, 100), used for both heater and target temperatures.
 */
private fun Random.nextTemperature() = nextDouble(0.0, 100.0).toFloat()

/**
 * Every panel reports online over MQTT with a single overvoltage alert. The serial doubles as the
 * display name.
 */
fun mockHeatingPanel(
    serial: String = "Test Device",
    groupId: Long? = null,
    buildingId: Long,
): HeatingPanel {
    // Compared with targetTemp below to choose the heating state.
    val currentTemp = Random.nextTemperature()
    val targetTemp = Random.nextTemperature()

    return HeatingPanel(
        id = Random.nextLong(),
        serial = serial,
        name = serial,
        groupId = groupId,
        buildingId = buildingId,
        ownerId = null,
        companyId = null,
        status = ThingStatus.ASSIGNED,
        firstConnectionTime = Clock.System.now(),
        mostRecentConnectionTime = Clock.System.now(),
        mainConnectionType = ConnectionType.MQTT,
        wifiNetwork = "TP-Link test",
        firmwareVersion = "0.0.0",
        connectionStatus = ConnectionStatus.CONNECTED_MQTT,
        accessLevel = AccessLevel.OWNER,
        sharedAccess = emptyList(),
        thingModelId = 1,
        version = 0,
        configuration = HeatingPanelUIConfiguration(
            isOnline = true,
            connectedWifi = true,
            connectedBLE = false,
            bleAuthenticationFailed = false,
            stateOn = true,
            alerts = setOf(
                ThingAlert.OVERVOLTAGE,
            ),
            activeModeId = null,
            timer = defaultTimer(),
            timerShortDTO = defaultTimer().toTimerShortDTO(),
            manualModeTemperature = targetTemp,
            minTargetTemperature = 0f,
            maxTargetTemperature = 35f,
            maxSurfaceTemperature = 80f,
            heaterTemperature = currentTemp,
            state = determineState(currentTemp, targetTemp),
            targetRoomTemperature = targetTemp,
            roomTemperature = Random.nextInt(15..25).toFloat(),
            outsideTemperature = Random.nextInt(5..15).toFloat(),
            firmwareVersion = "0.0.0",
            wifiStatus = WifiStatus.CONNECTED,
            wifiName = "TP-Link test",
            ratedPower = null,
            actualPower = null,
            consumption = null,
            lastDayConsumption = null
        )
    )
}

/**
 * Returns count panels, or an empty list when count is below 1, because the range 1..count is then
 * empty.
 */
fun mockGroupHeatingPanels(
    count: Int,
    group: ThingGroup,
) = (1..count).map {
    mockHeatingPanel(
        groupId = group.id,
        buildingId = group.buildingId
    ).let { panel ->
        val panelConfig = panel.configuration
        val groupConfig = group.configuration
        // Only targetRoomTemperature and state change. manualModeTemperature and the other fields
        // keep the panel's own random values.
        panel.copy(
            configuration = panelConfig.copy(

                targetRoomTemperature = groupConfig.targetRoomTemperature,
                state = if (panelConfig.heaterTemperature == null || groupConfig.targetRoomTemperature == null) {
                    // IDLE covers a missing heater temperature or group target, since there is
                    // then nothing to compare.
                    HeatingState.IDLE
                } else {
                    // Both values are non-null here because of the check above.
                    determineState(
                        panelConfig.heaterTemperature!!,
                        groupConfig.targetRoomTemperature
                    )
                }
            )
        )
    }
}

/**
 * The name takes a random number in 0..100, so two groups can share a name.
 */
fun mockGroup(buildingId: Long) = ThingGroup(
    id = Random.nextLong(),
    name = "Group ${Random.nextInt(0..100)}",
    buildingId = buildingId,
    configuration = with(Random) {
        // Drawn only to derive state, because the group configuration stores no heater
        // temperature.
        val heaterTemperature = nextTemperature()
        val targetRoomTemperature = nextTemperature()

        GroupUIConfiguration(
            isOnline = true,
            stateOn = true,
            hasAlert = false,
            activeModeId = null,
            timer = defaultTimer(),
            manualModeTemperature = targetRoomTemperature,
            minTargetTemperature = 0f,
            maxTargetTemperature = 35f,
            maxSurfaceTemperature = 80f,
            state = determineState(heaterTemperature, targetRoomTemperature),
            targetRoomTemperature = targetRoomTemperature,
            roomTemperature = nextInt(15..25).toFloat(),
            outsideTemperature = nextInt(5..15).toFloat(),
            ratedPower = null,
            actualPower = null,
            consumption = null,
            lastDayConsumption = null
        )
    },
    accessLevel = AccessLevel.OWNER,
    sharedAccess = emptyList(),
    version = 0
)

/**
 * Maps the comparison of current against target to a state: below the band heats, inside it
 * maintains, above it is overheated. A result outside -1..1 throws.
 */
private fun determineState(
    currentTemp: Float,
    targetTemp: Float,
) = when (currentTemp.approximatelyCompareTo(targetTemp)) {
    -1 -> HeatingState.HEATING
    // For example, current 18 against target 17 lies within 14.45..19.55, so the state is
    // MAINTAINING.
    0 -> HeatingState.MAINTAINING
    // For example, current 20 against target 17 gives 17 × 1.15 = 19.55, which is below 20, so the
    // state is OVERHEATED.
    1 -> HeatingState.OVERHEATED
    else -> throw IllegalArgumentException()
}

/**
 * Uses a tolerance relative to the other value's magnitude, so the band widens as the values grow.
 */
private fun Float.approximatelyCompareTo(another: Float, approximation: Float = 0.15f): Int {
    // Opposite signs or a zero operand: plain comparison
    if (this * another <= 0f) return compareTo(another)
    val isGreater = abs(this) > abs(another) * (1 + approximation)
    val isLess = abs(this) < abs(another) * (1 - approximation)
    // For a positive approximation the two flags cannot both hold, so the order of the checks does
    // not matter.
    val mask = if (isLess) -1 else if (isGreater) 1 else 0
    // Multiplying by the sign flips the result for negatives. For -20 against -17, mask is 1 and
    // sign is -1, giving -1, which matches -20 < -17.
    return mask * sign(this).toInt()
}
