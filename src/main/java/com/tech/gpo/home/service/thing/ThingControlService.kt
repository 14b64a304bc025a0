/*
 * Applies changes to single things locally first, then sends a matching command to the device and
 * undoes the local change if the command fails. Each public update launches on a private IO scope,
 * looks the thing up and stops with a toast if it belongs to a group. It then calls
 * executeWithSnapshot, which snapshots the repository state and runs a lambda that writes the
 * change and returns the command. It recalculates heating-panel metrics and sends the command.
 * Snapshots live in per-thing rollback stacks behind one mutex and are removed on an ok response
 * or rolled back on a failed send or non-ok response. The methods named Locally only write to the
 * repository and send nothing.
 */
package com.tech.gpo.home.service.thing

import com.tech.gpo.home.domain.CustomModeTimerAction
import com.tech.gpo.home.domain.ManualModeTimerAction
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.TurnOffTimerAction
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.domain.metrics.HeatingPanelMetric
import com.tech.gpo.home.domain.toShortDTO
import com.tech.gpo.home.network.error.handleErrorWithToasts
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.repository.ThingStateSnapshot
import com.tech.gpo.home.service.CommandProgressMonitorService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ToastInfo
import com.tech.gpo.home.service.toast
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.service.communication.command.ModePayload
import com.tech.gpo.home.service.communication.command.SetManualModeTemperature
import com.tech.gpo.home.service.communication.command.SetMode
import com.tech.gpo.home.service.communication.command.SetState
import com.tech.gpo.home.service.communication.command.SingleCommandConfig
import com.tech.gpo.home.service.communication.command.StatePayload
import com.tech.gpo.home.service.communication.command.TemperaturePayload
import com.tech.gpo.home.service.communication.command.ThingRecipient
import com.tech.gpo.home.utils.RollbackStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.roundToInt

class ThingControlService(
    private val thingRepository: ThingRepository,
    private val thingBasicService: ThingBasicService,
    private val modeService: ModeService,
    private val commandCoordinator: CommandCoordinator,
) {

    /**
     * Coroutines launched here run past the caller; the public update methods return the Job, so a
     * caller can join or cancel it.
     */
    private val localScope = CoroutineScope(Dispatchers.IO)

    /**
     * Keyed by thing id; in the shown code every read and write of this map happens inside
     * rollbackStackMutex.withLock, so concurrent sends and responses for one thing cannot corrupt
     * its stack.
     */
    private val rollbackStack = mutableMapOf<Long, RollbackStack<ThingStateSnapshot>>()
    private val rollbackStackMutex = Mutex()

    /**
     * Returns false after showing a toast when the thing has a group id, so the single-thing
     * update methods send commands only for things without a group.
     */
    private fun checkThatThingIsNotInGroupWithToast(thing: Thing): Boolean {
        if (thing.groupId != null) {
            toast(ToastInfo.THING_HAS_GROUP)
            return false
        }
        return true
    }

    /**
     * An unknown id ends the coroutine silently; the lambda writes the new state before returning
     * the SetState command, so the snapshot taken first holds the old state.
     */
    fun updateThingState(thingId: Long, state: Boolean) = localScope.launch {
        val thing = thingBasicService.findThingById(thingId) ?: return@launch
        if (!checkThatThingIsNotInGroupWithToast(thing)) {
            return@launch
        }
        executeWithSnapshot(thingId, thing.serial) {
            thingRepository.updateThingState(thingId, state)
            SetState(StatePayload(state = state))
        }
    }

    fun updateThingStateInGroupLocally(groupId: Long, state: Boolean) {
        thingRepository.updateThingStateInGroup(groupId, state)
    }

    fun updateThingStateInBuildingLocally(buildingId: Long, state: Boolean) {
        thingRepository.updateThingStateInBuilding(buildingId, state)
    }

    /**
     * Stops without a toast when modeService.modeBelongsToEntity rejects the pair or no mode DTO
     * is found, so no snapshot or command happens in those cases.
     */
    fun updateThingMode(thingId: Long, modeId: Int) = localScope.launch {
        val thing = thingBasicService.findThingById(thingId) ?: return@launch
        if (!checkThatThingIsNotInGroupWithToast(thing)) {
            return@launch
        }
        if (!modeService.modeBelongsToEntity(modeId, thing.configuration.activeModeId)) {
            return@launch
        }
        val modeDTO = modeService.getModeDTOById(modeId) ?: return@launch
        executeWithSnapshot(thingId, thing.serial) {
            thingRepository.updateThingMode(thingId, modeId)

            // Manual mode sends a temperature command instead of SetMode and also writes that
            // temperature locally; with no stored manual temperature the value is 20f, so the
            // device gets 20.
            if (modeDTO.type == ModeType.MANUAL) {
                val manualModeTemperature = thing.configuration.manualModeTemperature ?: 20f

                updateThingManualModeTemperatureLocally(thingId, manualModeTemperature)
            } else {
                SetMode(payload = ModePayload(mode = modeDTO))
            }
        }
    }

    fun updateThingModeInGroupLocally(groupId: Long, modeId: Int) {
        thingRepository.updateThingModeInGroup(groupId, modeId)
    }

    fun updateThingModeInBuildingLocally(buildingId: Long, modeId: Int) {
        thingRepository.updateThingModeInBuilding(buildingId, modeId)
    }

    fun updateThingManualModeTemperature(thingId: Long, newTemperature: Float) =
        localScope.launch {
            val thing = thingBasicService.findThingById(thingId) ?: return@launch
            if (!checkThatThingIsNotInGroupWithToast(thing)) {
                return@launch
            }
            val serial = thing.serial

            // A null serial ends the update before any snapshot is taken, because the command
            // recipient is built from the serial.
            if (serial == null) return@launch

            executeWithSnapshot(thingId, serial) {
                updateThingManualModeTemperatureLocally(thingId, newTemperature)
            }
        }

    /**
     * The repository keeps the exact float while the command carries it rounded to the nearest
     * Int, so 21.5f is stored as 21.5 and sent as 22.
     */
    private fun updateThingManualModeTemperatureLocally(
        thingId: Long,
        newTemperature: Float
    ): SingleCommandConfig {
        thingRepository.updateThingManualModeTemperature(thingId, newTemperature)
        return SetManualModeTemperature(
            payload = TemperaturePayload(
                temperature = newTemperature.roundToInt()
            )
        )
    }
    /**
     * Sets mode id 0 before the temperature, the same mode id activateTimerLocally writes for
     * manual-mode timer actions.
     */
    fun updateThingManualModeTemperatureInGroupLocally(groupId: Long, newTemperature: Float) {
        updateThingModeInGroupLocally(groupId, modeId = 0)
        thingRepository.updateThingManualModeTemperatureInGroup(groupId, newTemperature)
    }

    fun updateThingManualModeTemperatureInBuildingLocally(
        buildingId: Long,
        newTemperature: Float
    ) {
        updateThingModeInBuildingLocally(buildingId, modeId = 0)
        thingRepository.updateThingManualModeTemperatureInBuilding(buildingId, newTemperature)
    }

    /**
     * Finds the thing by serial and quietly ignores an unknown serial; only the short form of the
     * timer is stored.
     */
    fun updateThingTimerLocally(serial: String, timer: TimerDTO) {
        val thing = thingBasicService.findThingBySerialImmediately(serial)
        if (thing != null) {
            thingRepository.updateThingTimer(thing.id, timer.toShortDTO())
        }
    }

    fun updateThingTimerInGroupLocally(groupId: Long, timer: TimerDTO) {
        thingRepository.updateThingTimerInGroup(groupId, timer.toShortDTO())
    }

    fun updateThingTimerInBuildingLocally(buildingId: Long, timer: TimerDTO) {
        thingRepository.updateThingTimerInBuilding(buildingId, timer.toShortDTO())
    }

    /**
     * Mirrors a fired timer in the repository without sending anything. A turn-off action clears
     * the state, a manual action writes its Int temperature as a Float and mode 0, and a custom
     * action writes its mode id. Metrics are then recalculated so the target temperature follows
     * the new settings.
     */
    fun activateTimerLocally(thingId: Long, action: TimerAction) {
        when (action) {
            is TurnOffTimerAction -> {
                thingRepository.updateThingState(thingId, false)
            }

            is ManualModeTimerAction -> {
                thingRepository.updateThingManualModeTemperature(
                    thingId,
                    action.manualModeTemperature.toFloat()
                )
                thingRepository.updateThingMode(thingId, 0)
            }

            is CustomModeTimerAction -> {
                thingRepository.updateThingMode(thingId, action.mode.id)
            }
        }
        recalculateThingMetricsLocally(thingId)
    }

    /**
     * Things whose configuration is not a HeatingPanelUIConfiguration, or that cannot be found,
     * are left unchanged.
     */
    private fun recalculateThingMetricsLocally(thingId: Long) {
        val thing = thingBasicService.findThingById(thingId) ?: return
        val configuration = thing.configuration as? HeatingPanelUIConfiguration ?: return
        val newTargetTemperature = modeService.calculateTargetTemperature(configuration)
        thingRepository.updateHeatingPanelMetric(
            thingId,
            recalculateMetricTransform(newTargetTemperature)
        )
    }

    /**
     * Unlike the single-thing path, the group and building variants take the target temperature
     * from the caller instead of computing it from a configuration.
     */
    fun recalculateHeatingPanelMetricsInGroupLocally(groupId: Long, targetTemperature: Float) =
        thingRepository.updateHeatingPanelMetricInGroup(
            groupId,
            recalculateMetricTransform(targetTemperature)
        )

    fun recalculateHeatingPanelMetricsInBuildingLocally(
        buildingId: Long,
        targetTemperature: Float
    ) = thingRepository.updateHeatingPanelMetricInBuilding(
            buildingId,
            recalculateMetricTransform(targetTemperature)
        )

    /**
     * The order matters. The snapshot is taken before action() so it captures the pre-change
     * state, and metrics are recalculated after the local write so the UI reflects the new
     * settings while the command is in flight. A failed send rolls back here; a delivered response
     * is handled in the callback through processSnapshotOnCommandResponse.
     */
    private suspend fun executeWithSnapshot(
        thingId: Long,
        thingSerial: String,
        action: () -> SingleCommandConfig,
    ) {
        val snapshotId = takeSnapshot(thingId = thingId)

        val singleCommandConfig = action()

        recalculateThingMetricsLocally(thingId)

        val result = CommandProgressMonitorService.withCommandProgress {
            commandCoordinator.sendCommand(
                ThingRecipient(thingSerial),
                singleCommandConfig
            ) {
                processSnapshotOnCommandResponse(
                    thingId = thingId,
                    snapshotId = snapshotId,
                    commandResponse = it
                )
            }
        }

        // The error is shown to the user before the local change is undone.
        result.onFailure { handleErrorWithToasts(it) }
        if (result.isFailure) {
            rollbackToSnapshot(thingId = thingId, snapshotId = snapshotId)
        }
    }

    /**
     * The callback is not a suspend function, but removing or rolling back a snapshot must take
     * the mutex, so the work is launched on the local scope.
     */
    private fun processSnapshotOnCommandResponse(
        thingId: Long,
        snapshotId: Int,
        commandResponse: CommandResponse,
    ) {
        localScope.launch {
            if (commandResponse.isOk) {
                removeSnapshot(thingId = thingId, snapshotId = snapshotId)
            } else {
                rollbackToSnapshot(thingId = thingId, snapshotId = snapshotId)
            }
        }
    }

    /**
     * Reading the snapshot from the repository happens outside the lock. The stack for a thing is
     * created on first use, and the Int returned by push is the id later passed to removeSnapshot
     * or rollbackToSnapshot.
     */
    private suspend fun takeSnapshot(thingId: Long): Int {
        val snapshot = thingRepository.takeThingStateSnapshot(thingId)

        return rollbackStackMutex.withLock {
            rollbackStack
                .getOrPut(thingId) { RollbackStack() }
                .push(snapshot)
        }
    }


    /**
     * Each thing in the group gets its own snapshot, and the result maps thing id to snapshot id;
     * an empty group gives an empty map.
     */
    internal suspend fun takeSnapshotInGroup(groupId: Long): Map<Long, Int> {
        val thingIds = thingBasicService.findThingsByGroupIdImmediately(groupId).map { it.id }
        return thingIds.associateWith { thingId -> takeSnapshot(thingId) }
    }

    internal suspend fun takeSnapshotInBuilding(buildingId: Long): Map<Long, Int> {
        val thingIds = thingBasicService.findThingsByBuildingIdImmediately(buildingId).map { it.id }
        return thingIds.associateWith { thingId -> takeSnapshot(thingId) }
    }

    /**
     * A thing with no stack yields an empty list and nothing is restored. The repository writes
     * happen after the lock is released, in the reverse of the order removeWithFailure returns.
     */
    internal suspend fun rollbackToSnapshot(thingId: Long, snapshotId: Int) {
        val snapshotsToRollback = rollbackStackMutex.withLock {
            rollbackStack[thingId]?.removeWithFailure(snapshotId) ?: emptyList()
        }

        snapshotsToRollback.asReversed().forEach { snapshot ->
            thingRepository.rollbackToThingStateSnapshot(thingId, snapshot)
        }
    }

    /**
     * Does nothing when the thing has no rollback stack.
     */
    internal suspend fun removeSnapshot(thingId: Long, snapshotId: Int) {
        rollbackStackMutex.withLock {
            rollbackStack[thingId]?.removeWithSuccess(snapshotId)
        }
    }

    /**
     * The returned function copies a metric, replacing only heatingState and targetTemperature.
     * The outer temperature is null when sensors or their temperature are missing, and a null
     * target is passed through unchanged to both the calculation and the copy.
     */
    private fun recalculateMetricTransform(newTargetTemperature: Float?):
            (HeatingPanelMetric) -> HeatingPanelMetric {
        return {
            val outerTemperature = it.sensors?.temperature?.temperatureOuter

            it.copy(
                heatingState = modeService
                    .calculateHeatingState(
                        outerTemperature,
                        newTargetTemperature
                    ),
                targetTemperature = newTargetTemperature
            )
        }
    }
}
