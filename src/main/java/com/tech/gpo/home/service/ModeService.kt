package com.tech.gpo.home.service

import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.UpdateType
import com.tech.gpo.home.domain.configuration.UIConfiguration
import com.tech.gpo.home.domain.metrics.HeatingState
import com.tech.gpo.home.domain.removeEmptySchedules
import com.tech.gpo.home.domain.validateWithToasts
import com.tech.gpo.home.network.api.ModeAPI
import com.tech.gpo.home.network.api.toModeDTO
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.repository.ModeRepository
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.utils.combineStateful
import com.tech.gpo.home.utils.toLocalDateTimeIgnoringDays
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Filters a list of modes based on user ownership and entity active mode ID.
 *
 * A mode is kept if it is owned by the effective user, has ID 0,
 * or is the entity's active mode.
 *
 * @param userId The ID of the currently logged-in user. Null if no user is logged in.
 * @param userIsCompleted Whether the user is completed. If false, user ID 1 is used instead of [userId].
 * @param entityActiveModeId The ID of the mode that is currently active for the entity. Null if no active mode is set.
 * @return A filtered list of [Mode] objects.
 */
fun List<Mode>.filterEntityModes(
    userId: Int?,
    userIsCompleted: Boolean,
    entityActiveModeId: Int?,
): List<Mode> {
    // An incomplete user always matches modes of owner 1, whatever userId holds.
    val effectiveUserId = if (!userIsCompleted) 1 else userId

    // Keeps the input order and returns a new list; an empty list gives an empty result.
    return this.filter { mode ->
        // Condition 1: The mode is owned by the effective user.
        mode.ownerId == effectiveUserId ||
        // Condition 2: The mode has ID 0.
        mode.id == 0 ||
        // Condition 3: The mode is the entity's currently active mode.
        mode.id == entityActiveModeId
    }
}

/**
 * Service responsible for managing building modes.
 * Handles CRUD operations for modes (both local storage and network synchronization)
 * and provides computed mode properties for UI consumption.
 *
 * @property modeRepository Local persistence layer for modes
 * @property modeAPI Network API for mode CRUD operations
 * @property buildingRepository Repository for active building state
 */
class ModeService(
    internal val modeRepository: ModeRepository,
    private val modeAPI: ModeAPI,
    private val profileService: ProfileService,
    private val buildingRepository: BuildingRepository,
    preferences: Preferences,
) {
    // Unfiltered flow of all modes
    internal val allModes = modeRepository.allModes

    /**
     * With a null profile, only modes whose ownerId is also null pass; manual modes are never
     * listed as custom.
     */
    val userCustomModes: StateFlow<List<Mode>> =
        combineStateful(
            allModes,
            profileService.profile,
        ) { modeList, profile ->
            modeList.filter { it.ownerId == profile?.id }.filter { it.type != ModeType.MANUAL }
        }

    val assignableModes: StateFlow<List<Mode>> =
        combineStateful(
            allModes,
            profileService.profile,
        ) { modeList, profile ->
            val userId = profile?.completed?.takeIf { it }?.let { profile.id } ?: 1
            // With no completed profile, modes owned by user 1 (same value as SYSTEM_USER_ID) are
            // offered instead of the user's own, and mode 0 (MANUAL_MODE_ID) is always included.
            modeList.filter { it.ownerId == userId || it.id == 0 }
        }

    val activeBuildingModes: StateFlow<List<Mode>> =
        combineStateful(
            allModes,
            profileService.profile,
            buildingRepository.activeBuilding,
        ) { modeList, profile, building ->
            val entityActiveModeId = building?.configuration?.activeModeId
            modeList.filterEntityModes(
                userId = profile?.id,
                userIsCompleted = profile?.completed ?: false,
                entityActiveModeId = entityActiveModeId,
            )
        }

    internal suspend fun processModeUpdate(
        modeId: Int,
        type: UpdateType,
    ) {
        // DELETE only removes the local copy, while CREATE and UPDATE refetch the mode; if the
        // fetch fails the local copy stays as it was, and other update types are ignored.
        when (type) {
            UpdateType.DELETE -> modeRepository.deleteModeById(modeId)
            UpdateType.CREATE,
            UpdateType.UPDATE,
            -> {
                modeAPI
                    .getModeById(modeId)
                    .onSuccess { updateModeLocally(it) }
            }

            else -> {}
        }
    }

    /**
     * Creates a new mode on the server and saves it locally.
     *
     * @param mode Mode creation parameters
     * @return true if creation succeeded, false otherwise
     */
    suspend fun createMode(mode: EditMode): Boolean {
        val cleanMode =
            mode
                .removeEmptySchedules()
        // Validation runs on the copy without empty schedules, and that same copy is what the
        // server receives; failure returns false before any network call.
        if (!cleanMode.validateWithToasts()) return false

        return modeAPI
            .createMode(cleanMode)
            .handleErrorsWithToasts { updateModeLocally(it) }
    }

    /**
     * Updates an existing mode and saves locally.
     *
     * @param mode Updated mode parameters
     * @return true if update succeeded, false otherwise
     */
    suspend fun updateMode(
        modeId: Int,
        mode: EditMode,
    ): Boolean {
        // An unknown id returns false before validation, so no toasts are shown and no request is
        // sent.
        val oldMode = getModeById(modeId) ?: return false

        val cleanMode =
            mode
                .removeEmptySchedules()
        if (!cleanMode.validateWithToasts()) return false

        return modeAPI
            .updateMode(modeId, cleanMode)
            .handleErrorsWithToasts { updateModeLocally(cleanMode.toModeDTO(modeId, oldMode.ownerId)) }
    }

    /**
     * The local copy is removed only after the server confirms the deletion.
     */
    suspend fun deleteMode(modeId: Int): Boolean =
        modeAPI
            .deleteMode(modeId)
            .handleErrorsWithToasts { modeRepository.deleteModeById(modeId) }

    /**
     * Finds a mode by its ID.
     *
     * @return Mode instance if found, null otherwise
     */
    fun getModeById(modeId: Int): Mode? = allModes.value.firstOrNull { it.id == modeId }

    /**
     * Finds a mode by its ID.
     *
     * @return ModeDTO instance if found, null otherwise
     */
    fun getModeDTOById(modeId: Int): ModeDTO? = modeRepository.getModeDTOById(modeId)

    fun getEditModeById(modeId: Int): EditMode? = modeRepository.getEditModeById(modeId)

    /**
     * Checks whether a mode is among the modes available to an entity with the given active mode.
     */
    fun modeBelongsToEntity(
        modeId: Int,
        entityActiveModeId: Int?,
    ): Boolean {
        // Reads current snapshot values, so the answer reflects the state at call time and does
        // not update later.
        val modes = modeRepository.allModes.value
        val profile = profileService.profile.value
        return modes.filterEntityModes(
            userId = profile?.id,
            userIsCompleted = profile?.completed ?: false,
            entityActiveModeId = entityActiveModeId,
        ).any { it.id == modeId }
    }

    /**
     * Calculates the target temperature based on current configuration.
     * Delegates to [getModeTargetTemperature] for mode-based calculation.
     *
     * @param configuration Current building configuration
     * @return Target temperature or null if it cannot be determined
     */
    fun calculateTargetTemperature(configuration: UIConfiguration): Float? {
        // No active mode gives null without logging; only a missing mode is logged as an error.
        val activeModeId = configuration.activeModeId ?: return null

        val activeMode = getModeById(activeModeId)
        if (activeMode == null) {
            Napier.e { "Cannot find mode with id $activeModeId" }
            return null
        }

        // Manual mode takes its temperature from the configuration instead of a schedule.
        return if (activeMode.type == ModeType.MANUAL) {
            configuration.manualModeTemperature
        } else {
            getModeTargetTemperature(activeMode)
        }
    }

    /**
     * Calculates the current heating state based on room and target temperatures.
     *
     * @param roomTemperature Current room temperature
     * @param targetTemperature Current target temperature
     * @return HeatingState (HEATING if target higher than room, IDLE otherwise), or null if no data
     */
    fun calculateHeatingState(
        roomTemperature: Float?,
        targetTemperature: Float?,
    ): HeatingState? {
        if (roomTemperature == null || targetTemperature == null) return null

        // Equal temperatures count as IDLE.
        return if (targetTemperature > roomTemperature) {
            HeatingState.HEATING
        } else {
            HeatingState.IDLE
        }
    }

    /**
     * Finds the target temperature for a mode based on current day and time.
     *
     * @param mode The mode to calculate temperature for
     * @return Scheduled temperature for current time, or null if cannot be determined
     */
    private fun getModeTargetTemperature(mode: Mode): Float? {
        // One instant is used for both the day and the time, so they cannot disagree around
        // midnight.
        val now = Clock.System.now()
        // The weekday comes from the system time zone, but interval bounds are converted in UTC
        // below.
        val currentDayOfWeek = now.toLocalDateTime(TimeZone.currentSystemDefault()).dayOfWeek
        val schedule = mode.schedules[currentDayOfWeek]
        if (schedule == null) {
            Napier.e { "Cannot find schedule for $currentDayOfWeek in mode $mode" }
            return null
        }
        val currentTime = now.toLocalDateTimeIgnoringDays()
        val timeInterval =
            schedule.intervals.firstOrNull {
                // The range includes both ends, and the first matching interval wins, so with
                // 08:00–12:00 listed before 12:00–18:00, 12:00 uses the first one.
                currentTime in
                    it.from.toLocalDateTime(TimeZone.UTC)..it.to.toLocalDateTime(TimeZone.UTC)
            }
        if (timeInterval == null) {
            Napier.e {
                "Cannot find time interval for time ${now.toLocalDateTimeIgnoringDays().time} " +
                    "and day $currentDayOfWeek in $mode"
            }
            return null
        }
        return timeInterval.temperature
    }

    /**
     * Updates a mode locally without network verification.
     */
    internal fun updateModeLocally(modeDTO: ModeDTO) = modeRepository.updateMode(modeDTO)

    /**
     * Updates modes from building configuration data.
     *
     * @param modeDTO Mode data from building configuration
     */
    internal fun updateModeLocallyFromConfiguration(modeDTO: ModeDTO) = modeRepository.updateModeFromConfiguration(modeDTO)

    /**
     * Deletes all locally stored modes whose IDs are not in the given list.
     *
     * @param modeIds List of mode IDs to keep; all others will be deleted
     */
    internal fun deleteModesNotInListLocally(modeIds: List<Int>) = modeRepository.deleteModesNotInList(modeIds)

    companion object {
        const val MANUAL_MODE_ID = 0
        const val SYSTEM_USER_ID = 1
    }
}
