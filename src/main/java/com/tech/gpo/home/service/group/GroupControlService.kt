/*
 * Applies group-level control changes (on/off state, mode, manual-mode temperature, timers) to
 * local storage first, then sends the matching command to the group and undoes the local change if
 * sending fails. Each public launcher runs on an IO coroutine, checks its preconditions and passes
 * a lambda to executeWithSnapshot. That method snapshots the group and its things, runs the lambda
 * to get a CommandConfig, recalculates metrics and sends the command. Snapshots live per group in
 * rollbackStack behind a Mutex; success discards them and failure restores them. Methods ending in
 * Locally only write to repositories and send nothing.
 */
package com.tech.gpo.home.service.group

import com.tech.gpo.home.domain.CustomModeTimerAction
import com.tech.gpo.home.domain.ManualModeTimerAction
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.TurnOffTimerAction
import com.tech.gpo.home.domain.metrics.GroupMetric
import com.tech.gpo.home.network.error.handleErrorWithToasts
import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.repository.GroupStateSnapshot
import com.tech.gpo.home.service.CommandProgressMonitorService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ToastInfo
import com.tech.gpo.home.service.toast
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.communication.command.CommandConfig
import com.tech.gpo.home.service.communication.command.GroupRecipient
import com.tech.gpo.home.service.communication.command.ModePayload
import com.tech.gpo.home.service.communication.command.SetManualModeTemperature
import com.tech.gpo.home.service.communication.command.SetMode
import com.tech.gpo.home.service.communication.command.SetState
import com.tech.gpo.home.service.communication.command.StatePayload
import com.tech.gpo.home.service.communication.command.TemperaturePayload
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingControlService
import com.tech.gpo.home.utils.RollbackStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.roundToInt

class GroupControlService(
    private val groupRepository: GroupRepository,
    private val groupBasicService: GroupBasicService,
    private val thingBasicService: ThingBasicService,
    private val thingControlService: ThingControlService,
    private val modeService: ModeService,
    private val commandCoordinator: CommandCoordinator,
) {
    /**
     * Every launcher returns the Job from this scope, which is the caller's only handle for
     * joining or cancelling that work.
     */
    private val localScope = CoroutineScope(Dispatchers.IO)
    /**
     * Maps a group id to its snapshot stack; an entry is created on that group's first snapshot,
     * and all access goes through rollbackStackMutex.
     */
    private val rollbackStack: MutableMap<Long, RollbackStack<GroupStateSnapshot>> = mutableMapOf()
    private val rollbackStackMutex = Mutex()

    /**
     * Uses the immediate thing lookup; for an empty group it shows the EMPTY_GROUP toast and
     * returns false so the caller stops before snapshotting or sending anything.
     */
    private fun checkThatGroupIsNotEmptyWithToast(groupId: Long): Boolean {
        if (thingBasicService.findThingsByGroupIdImmediately(groupId).isEmpty()) {
            toast(ToastInfo.EMPTY_GROUP)
            return false
        }
        return true
    }

    /**
     * Because the emptiness check runs first, an empty group gets neither a snapshot nor a
     * command; the lambda returns SetState as the command to send.
     */
    fun updateGroupState(groupId: Long, state: Boolean): Job = localScope.launch {
        if (!checkThatGroupIsNotEmptyWithToast(groupId)) {
            return@launch
        }
        executeWithSnapshot(groupId) {
            groupRepository.updateGroupState(groupId, state)
            thingControlService.updateThingStateInGroupLocally(groupId, state)
            SetState(StatePayload(state = state))
        }
    }

    fun updateGroupStateInBuildingLocally(buildingId: Long, state: Boolean) {
        groupRepository.updateGroupStateInBuilding(buildingId, state)
    }

    /**
     * Returns silently if the group is missing, if modeId fails modeBelongsToEntity against the
     * group's activeModeId, or if no mode DTO exists; only an empty group produces a toast.
     */
    fun updateGroupMode(groupId: Long, modeId: Int): Job = localScope.launch {
        val group = groupBasicService.findGroupById(groupId) ?: return@launch
        if (!checkThatGroupIsNotEmptyWithToast(groupId)) {
            return@launch
        }
        if (!modeService.modeBelongsToEntity(modeId, group.configuration.activeModeId)) {
            return@launch
        }
        val mode = modeService.getModeDTOById(modeId) ?: return@launch
        executeWithSnapshot(groupId) {
            groupRepository.updateGroupMode(groupId, modeId)
            thingControlService.updateThingModeInGroupLocally(groupId, modeId)
            // A MANUAL mode sends a manual-temperature command rather than SetMode, using the
            // stored temperature or 20.0 when none is set, so the MODE_CHANGED toast is shown only
            // for other mode types.
            when (mode.type) {
                ModeType.MANUAL -> updateGroupManualModeTemperatureLocally(
                    groupId = groupId,
                    newTemperature = group.configuration.manualModeTemperature?.toFloat() ?: 20.0f
                )
                else -> SetMode(ModePayload(mode = mode))
            }
        }
    }

    fun updateGroupModeInBuildingLocally(buildingId: Long, modeId: Int) {
        groupRepository.updateGroupModeInBuilding(buildingId, modeId)
    }

    /**
     * Unlike the state and mode updates, this path has no empty-group check.
     */
    fun updateGroupManualModeTemperature(groupId: Long, newTemperature: Float): Job = localScope.launch {
        executeWithSnapshot(groupId) {
            updateGroupManualModeTemperatureLocally(groupId, newTemperature)
        }
    }

    /**
     * Writes both levels but sends nothing; the payload is rounded to the nearest integer (21.5f
     * becomes 22, 21.4f becomes 21) while the repositories keep the float.
     */
    private fun updateGroupManualModeTemperatureLocally(groupId: Long, newTemperature: Float): CommandConfig {
        groupRepository.updateGroupManualModeTemperature(groupId, newTemperature)
        thingControlService.updateThingManualModeTemperatureInGroupLocally(groupId, newTemperature)
        return SetManualModeTemperature(TemperaturePayload(newTemperature.roundToInt()))
    }

    fun updateGroupManualModeTemperatureInBuildingLocally(buildingId: Long, newTemperature: Float) {
        // Writes mode id 0, the same id activateTimerLocally sets for a manual-mode timer action,
        // before the building-wide temperature.
        updateGroupModeInBuildingLocally(buildingId, 0)
        groupRepository.updateGroupManualModeTemperatureInBuilding(buildingId, newTemperature)
    }

    /**
     * Stores the timer on the group and its things with no metric recalculation and no command.
     */
    fun updateGroupTimerLocally(groupId: Long, timer: TimerDTO) {
        groupRepository.updateGroupTimer(groupId, timer)
        thingControlService.updateThingTimerInGroupLocally(groupId, timer)
    }

    /**
     * Only the group row changes here, not its things; metrics are then recalculated from the
     * updated configuration.
     */
    fun activateTimerLocally(groupId: Long, action: TimerAction) {
        when (action) {
            is TurnOffTimerAction -> groupRepository.updateGroupState(
                groupId = groupId, stateOn = false
            )
            is ManualModeTimerAction -> {
                groupRepository.updateGroupManualModeTemperature(
                    groupId = groupId, newTemperature = action.manualModeTemperature.toFloat()
                )
                groupRepository.updateGroupMode(
                    groupId = groupId, modeId = 0
                )
            }
            is CustomModeTimerAction -> groupRepository.updateGroupMode(
                groupId = groupId, modeId = action.mode.id
            )
        }
        recalculateGroupMetricsLocally(groupId)
    }

    private fun recalculateGroupMetricsLocally(groupId: Long) {
        // Re-reads the group so the target reflects values just written; a missing group or a null
        // target leaves both group and thing metrics unchanged.
        val group = groupBasicService.findGroupById(groupId) ?: return
        val targetTemperature = modeService.calculateTargetTemperature(group.configuration) ?: return
        groupRepository.updateGroupMetric(groupId, recalculateMetricTransform(targetTemperature))

        thingControlService.recalculateHeatingPanelMetricsInGroupLocally(groupId, targetTemperature)
    }

    /**
     * The caller supplies the target, and the same transform is applied to every group in the
     * building.
     */
    fun recalculateGroupMetricsInBuildingLocally(buildingId: Long, targetTemperature: Float) {
        groupRepository.updateGroupMetricInBuilding(
            buildingId, recalculateMetricTransform(targetTemperature))
    }

    // Applies the change locally, sends the command and rolls the local state back if it fails
    private suspend fun executeWithSnapshot(groupId: Long, action: () -> CommandConfig) {
        // The snapshot is taken before the action so the stack holds the pre-change state.
        val snapshotIds = takeSnapshot(groupId)
        val config = action()
        // Metrics are recalculated before the command so the new target appears locally without
        // waiting for confirmation.
        recalculateGroupMetricsLocally(groupId)

        CommandProgressMonitorService.withCommandProgress {
            commandCoordinator.sendCommand(GroupRecipient(groupId),config)
        }.onSuccess {
            // Only SetMode shows a toast; state and temperature commands succeed silently.
            if (config is SetMode) {
                toast(ToastInfo.MODE_CHANGED)
            }
            // Only after success are the group and thing snapshots dropped.
            removeSnapshot(groupId, snapshotIds)
        }.onFailure { error ->
            handleErrorWithToasts(error)
        }.onFailure {
            // Both failure handlers run in order: error toasts first, then restoring the group and
            // its things.
            rollbackToSnapshot(groupId, snapshotIds)
        }
    }

    /**
     * The group snapshot is taken first, then its things, and their ids travel together for a
     * later rollback or removal.
     */
    private suspend fun takeSnapshot(groupId: Long): GroupSnapshotIds {
        val groupSnapshotId = takeSnapshotWithoutChildren(groupId)
        val thingSnapshotIds = thingControlService.takeSnapshotInGroup(groupId)
        return GroupSnapshotIds(groupSnapshotId, thingSnapshotIds)
    }

    private suspend fun takeSnapshotWithoutChildren(groupId: Long): Int {
        // The repository read happens outside the lock; only the push, whose returned Int
        // identifies the snapshot, is serialized.
        val snapshot = groupRepository.takeGroupStateSnapshot(groupId)
        return rollbackStackMutex.withLock {
            rollbackStack
                .getOrPut(groupId) { RollbackStack() }
                .push(data = snapshot)
        }
    }

    /**
     * Each group takes its own snapshot and lock in turn; the result maps group id to snapshot id
     * for use by callers of this internal method.
     */
    internal suspend fun takeSnapshotInBuildingWithoutChildren(buildingId: Long): Map<Long, Int> {
        return groupBasicService.findGroupsByBuildingIdImmediately(buildingId)
            .map { group -> group.id }
            .associateWith { groupId -> takeSnapshotWithoutChildren(groupId) }
    }

    private suspend fun rollbackToSnapshot(groupId: Long, snapshotIds: GroupSnapshotIds) {
        rollbackToSnapshotWithoutChildren(groupId, snapshotIds.groupSnapshotId)
        // Things are restored after the group, each with the snapshot id recorded for it.
        snapshotIds.thingSnapshotIds.forEach { (thingId, snapshotId) ->
            thingControlService.rollbackToSnapshot(thingId, snapshotId) }
    }

    internal suspend fun rollbackToSnapshotWithoutChildren(groupId: Long, snapshotId: Int) {
        // A group with no stack yields an empty list, so nothing is restored.
        val snapshots = rollbackStackMutex.withLock {
            rollbackStack[groupId]?.removeWithFailure(snapshotId)
        } ?: emptyList()
        // The list returned by removeWithFailure is applied from its last element to its first,
        // outside the lock.
        snapshots.asReversed().forEach { snapshot ->
            groupRepository.rollbackToGroupStateSnapshot(groupId, snapshot)
        }
    }

    private suspend fun removeSnapshot(groupId: Long, snapshotIds: GroupSnapshotIds) {
        removeSnapshotWithoutChildren(groupId, snapshotIds.groupSnapshotId)
        snapshotIds.thingSnapshotIds.forEach { (thingId, snapshotId) ->
            thingControlService.removeSnapshot(thingId, snapshotId) }
    }

    internal suspend fun removeSnapshotWithoutChildren(groupId: Long, snapshotId: Int) {
        rollbackStackMutex.withLock {
            // A group with no stack is skipped.
            rollbackStack[groupId]?.removeWithSuccess(snapshotId)
        }
    }

    /**
     * Returns a function rather than a metric so the repository applies it to the stored metric;
     * currentRoomTemperature is kept and heatingState is recomputed from it and the new target,
     * which may be null.
     */
    private fun recalculateMetricTransform(newTargetTemperature: Float?): (GroupMetric) -> GroupMetric {
        return { metric ->
            val currentRoomTemperature = metric.currentRoomTemperature

            metric.copy(
                targetRoomTemperature = newTargetTemperature,
                heatingState = modeService.calculateHeatingState(
                    currentRoomTemperature, newTargetTemperature)
            )
        }
    }
}
