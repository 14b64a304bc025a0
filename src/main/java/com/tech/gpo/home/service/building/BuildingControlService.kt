/*
 * Applies building-wide changes to on/off state, mode and manual-mode temperature optimistically.
 * The building, its groups and its things are updated locally first, then one command goes to the
 * building through CommandCoordinator. executeWithSnapshot records snapshots before the change,
 * runs a lambda that mutates local state and returns the command, recalculates metrics and sends
 * the command. It then discards those snapshots on success or restores them on failure. Timer
 * updates and timer activation change local state only, while the max surface temperature is
 * stored only after its command succeeds.
 */
package com.tech.gpo.home.service.building

import com.tech.gpo.home.domain.CustomModeTimerAction
import com.tech.gpo.home.domain.ManualModeTimerAction
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.TurnOffTimerAction
import com.tech.gpo.home.network.error.handleErrorWithToasts
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.repository.BuildingStateSnapshot
import com.tech.gpo.home.service.CommandProgressMonitorService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ToastInfo
import com.tech.gpo.home.service.ToastSuccess
import com.tech.gpo.home.service.toast
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.communication.command.BuildingLimitsPayload
import com.tech.gpo.home.service.communication.command.BuildingRecipient
import com.tech.gpo.home.service.communication.command.CommandConfig
import com.tech.gpo.home.service.communication.command.ModePayload
import com.tech.gpo.home.service.communication.command.SetBuildingLimits
import com.tech.gpo.home.service.communication.command.SetManualModeTemperature
import com.tech.gpo.home.service.communication.command.SetMode
import com.tech.gpo.home.service.communication.command.SetState
import com.tech.gpo.home.service.communication.command.StatePayload
import com.tech.gpo.home.service.communication.command.TemperaturePayload
import com.tech.gpo.home.service.group.GroupControlService
import com.tech.gpo.home.service.thing.ThingControlService
import com.tech.gpo.home.utils.RollbackStack

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BuildingControlService(
    private val buildingRepository: BuildingRepository,
    private val buildingBasicService: BuildingBasicService,
    private val thingControlService: ThingControlService,
    private val groupControlService: GroupControlService,
    private val modeService: ModeService,
    private val commandCoordinator: CommandCoordinator
) {
    /**
     * Each public update method launches here and returns its Job at once, so callers never wait
     * for the command result; this class never cancels the scope.
     */
    private val localScope = CoroutineScope(Dispatchers.IO)

    /**
     * Holds one stack of building state snapshots per building id, created on first push; the id
     * returned by push is later used to remove that entry or roll back to it.
     */
    private val rollbackStack = mutableMapOf<Long, RollbackStack<BuildingStateSnapshot>>()
    /**
     * Every read and write of rollbackStack runs under this lock, because launches on the IO
     * dispatcher can touch the same building at once.
     */
    private val rollbackStackMutex = Mutex()

    /**
     * The new state reaches the building, its groups and its things locally before a single
     * SetState command is sent.
     */
    fun updateBuildingState(buildingId: Long, state: Boolean) = localScope.launch {
        executeWithSnapshot(buildingId) {
            buildingRepository.updateBuildingState(buildingId, state)
            groupControlService.updateGroupStateInBuildingLocally(buildingId, state)
            thingControlService.updateThingStateInBuildingLocally(buildingId, state)
            SetState(payload = StatePayload(state = state))
        }
    }

    fun updateBuildingMode(buildingId: Long, modeId: Int) = localScope.launch {
        // All checks run before executeWithSnapshot, so a missing building, a rejected mode or an
        // unknown mode ends the call with no snapshot, no local change and no command.
        val building = buildingBasicService.findBuildingById(buildingId) ?: return@launch

        if (!modeService.modeBelongsToEntity(modeId, building.configuration.activeModeId)) return@launch

        val modeDTO = modeService.getModeDTOById(modeId) ?: return@launch

        executeWithSnapshot(buildingId) {
            buildingRepository.updateBuildingMode(buildingId, modeId)
            groupControlService.updateGroupModeInBuildingLocally(buildingId, modeId)
            thingControlService.updateThingModeInBuildingLocally(buildingId, modeId)

            // For a MANUAL mode the command returned is SetManualModeTemperature, not SetMode, so
            // no MODE_CHANGED toast follows. The stored temperature is used, or 20.0 if none is
            // set; a stored 21.6 is sent as 22.
            if (modeDTO.type == ModeType.MANUAL) {
                val newTemperature = building.configuration.manualModeTemperature ?: 20.0f
                updateBuildingManualModeTemperatureLocally(buildingId, newTemperature)
            } else {
                SetMode(payload = ModePayload(mode = modeDTO))
            }
        }
    }

    fun updateBuildingManualModeTemperature(buildingId: Long, newTemperature: Float) = localScope.launch {
        executeWithSnapshot(buildingId) {
            updateBuildingManualModeTemperatureLocally(buildingId, newTemperature)
        }
    }

    /**
     * Returns the command instead of sending it, so it can end an executeWithSnapshot lambda.
     * Storage keeps the Float while the payload is rounded, e.g. 19.5 becomes 20.
     */
    private fun updateBuildingManualModeTemperatureLocally(buildingId: Long, newTemperature: Float): CommandConfig {
        buildingRepository.updateBuildingManualModeTemperature(buildingId, newTemperature)
        groupControlService.updateGroupManualModeTemperatureInBuildingLocally(buildingId, newTemperature)
        thingControlService.updateThingManualModeTemperatureInBuildingLocally(buildingId, newTemperature)
        return SetManualModeTemperature(payload = TemperaturePayload(temperature = newTemperature.roundToInt()))
    }

    /**
     * Local only, with no snapshot and no command; groups in the building are not touched here.
     */
    fun updateBuildingTimerLocally(buildingId: Long, timer: TimerDTO) {
        buildingRepository.updateBuildingTimer(buildingId, timer)
        thingControlService.updateThingTimerInBuildingLocally(buildingId, timer)
    }

    /**
     * Applies a timer's effect locally without sending anything. The final metrics recalculation
     * passes the resulting target temperature down to groups and heating panels.
     */
    fun activateTimerLocally(buildingId: Long, action: TimerAction) {
        when (action) {
            is TurnOffTimerAction -> buildingRepository.updateBuildingState(buildingId, false)
            is ManualModeTimerAction -> {
                // The temperature is written before the mode change, so the recalculation below
                // already sees both.
                buildingRepository.updateBuildingManualModeTemperature(buildingId, action.manualModeTemperature.toFloat())
                buildingRepository.updateBuildingMode(buildingId, 0)
            }
            is CustomModeTimerAction -> {
                buildingRepository.updateBuildingMode(buildingId, action.mode.id)
            }
        }
        recalculateBuildingMetricsLocally(buildingId)
    }

    /**
     * Unlike the other updates this is not optimistic: nothing changes locally until the command
     * succeeds, so no snapshot is needed.
     */
    suspend fun updateBuildingMaxSurfaceTemperature(buildingId: Long, newTemperature: Float) {
        val result = commandCoordinator.sendCommand(
            recipient = BuildingRecipient(id = buildingId),
            commandConfig = SetBuildingLimits(BuildingLimitsPayload(maxSurfaceTemperature = newTemperature.roundToInt()))
        )

        if (result.isSuccess) {
            buildingRepository.updateBuildingMaxSurfaceTemperature(buildingId, newTemperature)
            toast(ToastSuccess.SAVED_SUCCESSFULLY)
        }

        // On failure only error toasts appear and the stored limit stays as it was.
        result.onFailure { handleErrorWithToasts(it) }
    }

    private fun recalculateBuildingMetricsLocally(buildingId: Long) {
        // If the building is missing or calculateTargetTemperature returns null, nothing is
        // recalculated.
        val building = buildingBasicService.findBuildingById(buildingId) ?: return
        val newTemperature = modeService.calculateTargetTemperature(building.configuration)

        if (newTemperature != null) {
            groupControlService.recalculateGroupMetricsInBuildingLocally(buildingId, newTemperature)
            thingControlService.recalculateHeatingPanelMetricsInBuildingLocally(buildingId, newTemperature)
        }
    }

    // Applies the change locally, sends the command and rolls the local state back if sending fails.
    private suspend fun executeWithSnapshot(buildingId: Long, action: () -> CommandConfig) {
        // The snapshot must come before action(), otherwise it would capture the already-changed
        // state and a rollback would restore nothing.
        val snapshots = takeSnapshot(buildingId)
        val commandConfig = action()
        // Runs before sending, so local metrics reflect the change while the command is still in
        // flight.
        recalculateBuildingMetricsLocally(buildingId)
        CommandProgressMonitorService.withCommandProgress {
            commandCoordinator.sendCommand(
                recipient = BuildingRecipient(buildingId),
                commandConfig = commandConfig
            )
        }.let { result ->
            result.onSuccess {
                if (commandConfig is SetMode) toast(ToastInfo.MODE_CHANGED)
                // On success the snapshots are only dropped from their stacks; the local state
                // stays as applied.
                removeSnapshot(buildingId, snapshots)
            }

            result.onFailure { handleErrorWithToasts(it) }
            // Rollback runs after the error toasts, in the same failure path.
            result.onFailure { rollbackToSnapshot(buildingId, snapshots) }
        }
    }

    /**
     * The building snapshot is pushed under the lock. Group snapshots are taken without children,
     * then thing snapshots, and all resulting ids are bundled for a later remove or rollback.
     */
    private suspend fun takeSnapshot(buildingId: Long): BuildingSnapshotIds {
        val stateSnapshot = buildingRepository.takeBuildingStateSnapshot(buildingId)
        val buildingSnapshotId = rollbackStackMutex.withLock {
            rollbackStack.getOrPut(buildingId) { RollbackStack() }.push(stateSnapshot)
        }
        val groupSnapshotIds = groupControlService.takeSnapshotInBuildingWithoutChildren(buildingId)
        val thingSnapshotIds = thingControlService.takeSnapshotInBuilding(buildingId)

        return BuildingSnapshotIds(buildingSnapshotId, groupSnapshotIds, thingSnapshotIds)
    }

    /**
     * Restores in a fixed order: the building first, then each group, then each thing, using the
     * ids saved by takeSnapshot.
     */
    private suspend fun rollbackToSnapshot(buildingId: Long, snapshotIds: BuildingSnapshotIds) {
        rollbackToSnapshotWithoutChildren(buildingId, snapshotIds.buildingSnapshotId)

        snapshotIds.groupSnapshotIds.forEach { (groupId, snapshotId) ->
            groupControlService.rollbackToSnapshotWithoutChildren(groupId, snapshotId)
        }

        snapshotIds.thingSnapshotIds.forEach { (thingId, snapshotId) ->
            thingControlService.rollbackToSnapshot(thingId, snapshotId)
        }
    }

    private suspend fun rollbackToSnapshotWithoutChildren(buildingId: Long, snapshotId: Int) {
        // With no stack for this building, the empty list makes the rollback a no-op.
        val snapshots = rollbackStackMutex.withLock {
            rollbackStack[buildingId]?.removeWithFailure(snapshotId) ?: emptyList()
        }

        // The list is applied back to front, so its first element is written last and decides the
        // final building state.
        snapshots.asReversed().forEach {
            buildingRepository.rollbackToBuildingStateSnapshot(buildingId, it)
        }
    }

    private suspend fun removeSnapshot(buildingId: Long, snapshotIds: BuildingSnapshotIds) {
        removeSnapshotWithoutChildren(buildingId, snapshotIds.buildingSnapshotId)

        snapshotIds.groupSnapshotIds.forEach { (groupId, snapshotId) ->
            groupControlService.removeSnapshotWithoutChildren(groupId, snapshotId)
        }

        snapshotIds.thingSnapshotIds.forEach { (thingId, snapshotId) ->
            thingControlService.removeSnapshot(thingId, snapshotId)
        }
    }

    private suspend fun removeSnapshotWithoutChildren(buildingId: Long, snapshotId: Int) {
        // Does nothing if the building has no stack yet.
        rollbackStackMutex.withLock { rollbackStack[buildingId]?.removeWithSuccess(snapshotId) }
    }
}
