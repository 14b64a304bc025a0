package com.tech.gpo.home.service.thing

import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.service.NetworkMonitoringService
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData
import com.tech.gpo.home.domain.fillInTimer
import com.tech.gpo.home.network.api.ThingAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.repository.preferences.ActiveBuildingId
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.DeviceAuthenticationService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.utils.combineStateful
import com.tech.gpo.home.utils.mapStateful
import com.tech.gpo.home.utils.secondsFlow
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.StateFlow

/**
 * The when has no else, so every new Thing subtype needs a branch here.
 */
private fun Thing.fillInOnlineStatus(bleDevices: List<GPOBluetoothDeviceData>,authenticationErrorDevices: Set<String>): Thing = when(this){
    is HeatingPanel -> copy(
        configuration = configuration.fillInOnlineStatus(this.serial, bleDevices, authenticationErrorDevices)
    )
}

private fun HeatingPanelUIConfiguration.fillInOnlineStatus(serial: String,bleDevices: List<GPOBluetoothDeviceData>,authenticationErrorDevices: Set<String>): HeatingPanelUIConfiguration{
    // Only the first BLE device with a matching serial counts; no match means not connected.
    val deviceData = bleDevices.firstOrNull { device -> device.serial == serial }
    val isConnectedBle = deviceData?.isConnected ?: false
    // Wi-Fi needs both the panel's Wi-Fi flag and app connectivity; either link makes it online.
    val isOnline = connectedWifi && NetworkMonitoringService.applicationIsOnline.value
    return copy(
        isOnline = isConnectedBle || isOnline,
        connectedWifi = isOnline,
        connectedBLE = isConnectedBle,
        bleAuthenticationFailed =  authenticationErrorDevices.contains(serial)
    )
}

/**
 * Only updateThingName and deleteThing call the API; the methods ending in Locally change the
 * repository alone.
 */
class ThingBasicService(
    private val thingAPI: ThingAPI,
    internal val thingRepository: ThingRepository,
    modeService: ModeService,
    bleService: BLEService,
    deviceAuthenticationService: DeviceAuthenticationService,
    preferences: Preferences
) {

    // Create the base things flow that refreshes every second
    val things = combineStateful(
        thingRepository.things,
        secondsFlow,
        modeService.allModes,
        bleService.deviceList,
        deviceAuthenticationService.authenticationErrorDevices,
    ) { thingList, currentTime, allModes, bleDevices, authenticationErrorDevices ->
        thingList.map { thing ->
            val thingWithTimer = thing.fillInTimer(currentTime, allModes)
            // Fill in the real-time online status based on BLE devices
            thingWithTimer.fillInOnlineStatus(bleDevices, authenticationErrorDevices)
        }
    }

    // Active building things - filters from the things flow based on active building preference
    val activeBuildingThings = combineStateful(
        things,
        preferences.getPreferenceAsFlow<Long>(ActiveBuildingId),
    ) { thingList, activeBuildingId ->
        thingList.filter { it.buildingId == activeBuildingId }
    }

    /** Check if a thing exists by serial */
    fun thingExistsBySerial(serial: String): Boolean {
        return thingRepository.thingExistsBySerial(serial)
    }

    /** Returns a flow that starts with the current thing (or null) and updates as it changes */
    fun findThingBySerial(serial: String): StateFlow<Thing?> {
        // Each call builds a new derived flow. If serials repeat, the first match in list order
        // wins, and it emits null while no thing matches.
        return things.mapStateful { thingList: List<Thing> ->
            thingList.firstOrNull { it.serial == serial }
        }
    }

    /** Same as [findThingBySerial]. */
    fun findThingBySerialIos(serial: String): StateFlow<Thing?> {
        // Delegates with no extra behaviour, so changes belong in findThingBySerial.
        return findThingBySerial(serial)
    }

    /** Immediately find and return the current thing by serial, or null if not found */
    fun findThingBySerialImmediately(serial: String): Thing? {
        // Snapshot of the latest combined value, so timer and online status are as of the last
        // emission. It searches every building, not just the active one.
        return things.value.firstOrNull { it.serial == serial }
    }

    /** Find a thing by its ID from the current things list */
    fun findThingById(thingId: Long): Thing? {
        val thing = things.value.find { it.id == thingId }
        if (thing == null) {
            // A missing id is logged as an error but still returns null, so callers must handle
            // null.
            Napier.e { "Cannot find thing with id $thingId" }
        }
        return thing
    }

    /** Returns a flow that starts with the current things for a group and updates as they change */
    fun findThingsByGroupId(groupId: Long): StateFlow<List<Thing>> {
        return things.mapStateful { thingList: List<Thing> ->
            thingList.filter { it.groupId == groupId }
        }
    }

    /** Same as [findThingsByGroupId]. */
    fun findThingsByGroupIdIos(groupId: Long): StateFlow<List<Thing>> {
        return findThingsByGroupId(groupId)
    }

    /** Immediately get current things for a group (non-reactive) */
    fun findThingsByGroupIdImmediately(groupId: Long): List<Thing> {
        // Non-reactive, and it ignores the active building filter.
        return things.value.filter { it.groupId == groupId }
    }

    /** Immediately get current things for a building (non-reactive) */
    fun findThingsByBuildingIdImmediately(buildingId: Long): List<Thing> {
        return things.value.filter { it.buildingId == buildingId }
    }

    suspend fun updateThingName(thingId: Long, thingName: String): Boolean = thingAPI.updateThingName(thingId, thingName)
        .handleErrorsWithToasts {
            // This repository write sits in the block given to handleErrorsWithToasts, so it runs
            // only after the API call has returned and only as that handler allows.
            thingRepository.updateThingName(thingId, thingName)
        }

    internal fun updateThingOnlineStatusLocally(serial: String, newStatus: Boolean) =
        thingRepository.updateThingOnlineStatus(serial, newStatus)


    /**
     * Delete a thing by serial number
     * @param serial The serial number of the thing to delete
     */
    suspend fun deleteThing(serial: String): Boolean = thingAPI.deleteThing(serial).handleErrorsWithToasts {
        // The local delete is also inside the handler block, so it follows the API result.
        thingRepository.deleteThingBySerial(serial)
    }

    /**
     * Delete things that are not in the provided list of IDs
     * @param thingIds List of IDs to preserve
     */
    internal fun deleteThingsNotInListLocally(thingIds: List<Long>) =
        thingRepository.deleteThingsNotInList(thingIds)

    internal fun assignThingToGroupLocally(thingId: Long, groupId: Long) {
        thingRepository.assignThingToGroup(thingId, groupId)
    }

    internal fun unassignThingFromGroupLocally(thingId: Long) {
        thingRepository.unassignThingFromGroup(thingId)
    }

    internal fun unassignAllThingsFromGroupLocally(groupId: Long) {
        thingRepository.unassignAllThingsFromGroup(groupId)
    }
}
