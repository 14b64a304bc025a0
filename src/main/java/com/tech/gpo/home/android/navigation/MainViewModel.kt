/*
 * Backs the app's navigation screens by passing UI calls to domain services and exposing their
 * state flows. Most methods forward straight to one service: lookups return that service's
 * StateFlow, and actions such as timers, building choice or bluetooth notice settings are suspend
 * calls or plain calls. The class's own logic is first-launch detection. initialize() checks
 * whether the first-launch preference key holds any value, stores the result in Compose state, and
 * writes the key on a first run, so the next launch reads it as already launched. Compose-observed
 * flags also track whether the starting screen has drawn.
 */
package com.tech.gpo.home.android.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.service.WifiService
import com.tech.gpo.home.domain.BuildingInfo
import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.repository.preferences.IsFirstLaunch
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.repository.preferences.PreferencesSerializationException
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.BluetoothPreferencesService
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.EntityService
import com.tech.gpo.home.service.HierarchySynchronisationService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.service.TimerService
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.communication.command.BuildingRecipient
import com.tech.gpo.home.service.communication.command.Recipient
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.utils.json

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.serializer

class MainViewModel(
    private val authenticationService: AuthenticationService,
    private val thingBasicService: ThingBasicService,
    private val groupBasicService: GroupBasicService,
    private val entityService: EntityService,
    private val buildingBasicService: BuildingBasicService,
    private val timerService: TimerService,
    private val hierarchySynchronisationService: HierarchySynchronisationService,
    private val wifiService: WifiService,
    private val profileService: ProfileService,
    private val deviceConnectionService: DeviceConnectionService,
    private val websocketService: WebsocketService,
    private val preferences: Preferences,
    private val bluetoothPreferencesService: BluetoothPreferencesService,
    modeService: ModeService
) : ViewModel() {

    /**
     * Compose state, so composables reading it recompose once setStartingScreenRendered() flips it
     * to true; nothing in this class resets it to false.
     */
    var startingScreenRendered by mutableStateOf(false)

    fun setStartingScreenRendered() {
        startingScreenRendered = true
    }

    suspend fun synchroniseHierarchy() {
        hierarchySynchronisationService.synchroniseHierarchy()
    }

    /**
     * Runs sequentially: the profile refresh starts only after the hierarchy synchronisation has
     * returned, so it sees the synchronised hierarchy.
     */
    suspend fun synchroniseData() {
        hierarchySynchronisationService.synchroniseHierarchy()
        profileService.refreshProfile()
    }

    fun restartWebsockets() {
        websocketService.restartWebsockets()
    }

    /**
     * Guards initialize() so the preference read and write happen once per ViewModel instance; it
     * is set only after registration finishes.
     */
    private var initialized by mutableStateOf(false)
    /**
     * Stays true for the whole session after a first launch, even though registerFirstLaunch() has
     * already stored the key; it is only recomputed by a new ViewModel instance.
     */
    var isFirstLaunchState by mutableStateOf(false)

    /**
     * Example: on a fresh install the key has no stored value, so wasAppLaunchedBefore() returns
     * false, isFirstLaunchState becomes true and the key is written; on the next launch the stored
     * value is found, so isFirstLaunchState is false and nothing is written.
     */
    suspend fun initialize() {
        if (initialized) {
            return
        }

        isFirstLaunchState = !wasAppLaunchedBefore()

        if (isFirstLaunchState) {
            registerFirstLaunch()
        }

        initialized = true
    }

    /**
     * Reports whether the first-launch key has any stored value, not whether that value is true; a
     * stored false would also count as launched before.
     */
    private fun wasAppLaunchedBefore(): Boolean {
        val kmmPreferences = preferences.kmmPreferences
        val key = IsFirstLaunch
        // Reads the stored value according to the preference type; other types are stored as JSON strings
        val type: KClass<*> = Boolean::class
        // The type is fixed to Boolean, so the Boolean branch is the one selected and a missing
        // key gives null.
        val value: Boolean? = when (type) {
            Boolean::class -> kmmPreferences.getBoolean(key.key)
            Int::class -> kmmPreferences.getInt(key.key) as Boolean?
            Long::class -> kmmPreferences.getLong(key.key) as Boolean?
            Float::class -> kmmPreferences.getFloat(key.key) as Boolean?
            String::class -> kmmPreferences.getString(key.key) as Boolean?
            else -> {
                val string = kmmPreferences.getString(key.key)
                if (string != null) {
                    try {
                        json.decodeFromString(Boolean.serializer(), string)
                    } catch (e: Exception) {
                        // A JSON decode failure is reported to Sentry and the method returns
                        // false, so the launch is treated as a first launch.
                        SentryService.captureException(
                            PreferencesSerializationException("Error deserializing value: $string", e)
                        )
                        return false
                    }
                } else {
                    null
                }
            }
        }
        // Null means nothing was stored under the key, which is read as "never launched".
        return value != null
    }

    private suspend fun registerFirstLaunch() {
        val key = IsFirstLaunch
        val value: Boolean = true
        // The write and the flow update run under the shared preferences mutex, so other holders
        // of that lock see the stored value and the flow change together.
        preferences.mutex.withLock {
            val kmmPreferences = preferences.kmmPreferences
            // Stores the value according to the preference type; other types are stored as JSON strings
            val type: KClass<*> = Boolean::class
            when (type) {
                Boolean::class -> kmmPreferences.putBoolean(key.key, value)
                Int::class -> kmmPreferences.putInt(key.key, value as Int)
                Long::class -> kmmPreferences.putLong(key.key, value as Long)
                Float::class -> kmmPreferences.putFloat(key.key, value as Float)
                String::class -> kmmPreferences.putString(key.key, value as String)
                else -> {
                    val encoded = try {
                        json.encodeToString(Boolean.serializer(), value)
                    } catch (e: Exception) {
                        SentryService.captureException(
                            PreferencesSerializationException("Error serializing value: $value", e)
                        )
                        // On an encoding failure the error is reported, nothing is stored and the
                        // flow is left unchanged, because the whole locked block is exited.
                        return@withLock
                    }
                    kmmPreferences.putString(key.key, encoded)
                }
            }
            // If a flow is already registered for this key, it is pushed the new value so
            // observers update without reading storage again; with no flow registered, only
            // storage changes.
            @Suppress("UNCHECKED_CAST")
            val flow = preferences.flows[key.key] as MutableStateFlow<Any?>?
            flow?.update { value }
        }
    }

    /**
     * These properties are read from the services once, when the ViewModel is built, and expose
     * those services' own flow objects to the UI.
     */
    val homeScreenEntities = entityService.homeScreenEntities
    val activeBuilding = buildingBasicService.activeBuilding
    val activeBuildingModes = modeService.activeBuildingModes
    val availableTimerActions = timerService.availableTimerActions
    val timerManualModeAction = timerService.manualModeAction

    fun isWaitingForRegistrationConfirmation(): Boolean {
        return authenticationService.isWaitingForRegistrationConfirmation()
    }

    suspend fun clearWaitingForRegistrationConfirmation() {
        authenticationService.clearWaitingForRegistrationConfirmation()
    }

    /**
     * Runs when the ViewModel is destroyed, letting the Wi-Fi service release what it holds.
     */
    override fun onCleared() {
        wifiService.cleanUp()
    }

    suspend fun checkTokenValidityAndShowServerConnectionToast(): Boolean {
        return authenticationService.checkTokenValidityAndShowServerConnectionToast()
    }

    /**
     * Each lookup returns the service's StateFlow for the given id; the nullable Entity and
     * BuildingInfo flows emit null when nothing matches.
     */
    fun findEntityById(entityId: Long): StateFlow<Entity?> {
        return entityService.findEntityById(entityId)
    }

    fun findBuildingById(buildingId: Long): StateFlow<BuildingInfo?> {
        return buildingBasicService.findBuildingInfoById(buildingId)
    }

    fun findBuildingGroups(buildingId: Long): StateFlow<List<ThingGroup>> {
        return groupBasicService.findGroupsByBuildingId(buildingId)
    }

    fun findGroupThings(groupId: Long): StateFlow<List<Thing>> {
        return thingBasicService.findThingsByGroupId(groupId)
    }

    fun findEntityModes(entityId: Long): StateFlow<List<Mode>> {
        return entityService.getEntityModes(entityId)
    }

    suspend fun setActiveBuilding(buildingId: Long) {
        buildingBasicService.setActiveBuilding(buildingId)
    }

    fun setTimerManualModeTemperature(newTemperature: Int) {
        timerService.updateManualModeTemperature(newTemperature)
    }

    fun setTimerMaxSurfaceTemperature(newTemperature: Int) {
        timerService.updateManualModeMaxSurfaceTemperature(newTemperature)
    }

    /**
     * The Boolean result comes straight from TimerService; this method adds no retry or state
     * change of its own.
     */
    suspend fun startTimer(
        timerAction: TimerAction,
        durationSeconds: Int,
        recipient: Recipient
    ): Boolean {
        return timerService.startTimer(timerAction, durationSeconds, recipient)
    }

    suspend fun stopTimer(recipient: Recipient): Boolean {
        return timerService.stopTimer(recipient)
    }

    /**
     * The callback is handed to DeviceConnectionService, which decides when it is invoked.
     */
    fun installDeviceConnectionAbortCallback(callback: () -> Unit) {
        deviceConnectionService.installConnectionAbortCallback(callback)
    }

    val activeBuildingInfo = buildingBasicService.activeBuildingInfo

    /**
     * Mutable recipient that screens can reassign; it starts as a BuildingRecipient, and nothing
     * in this class reads it.
     */
    var recipient: Recipient = BuildingRecipient(1L)

    fun isBluetoothNotificationsAllowed(): Boolean {
        return bluetoothPreferencesService.isBluetoothNotificationsAllowed()
    }

    suspend fun disableBluetoothNotification() {
        bluetoothPreferencesService.disableBluetoothNotification()
    }
}
