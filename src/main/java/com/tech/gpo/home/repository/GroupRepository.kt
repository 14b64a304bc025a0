/*
 * Keeps an observable, in-memory list of groups in step with the group, configuration, metric and
 * shared-access tables. Each public write runs through modifyingGroupTransaction, which runs its
 * queries in one transaction and then reloads the whole list from the database. Reads join each
 * group row with its shared-access rows and flatten the stored metric into a ThingGroup. Metric
 * JSON is decoded leniently and stored as null when it cannot be parsed. Configuration and metric
 * rows can be saved as a snapshot and later restored, but only where their lastUpdated has not
 * changed.
 */
package com.tech.gpo.home.repository

import app.cash.sqldelight.TransactionWithoutReturn

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.GroupConfigurationDBEntity
import com.tech.gpo.home.GroupDBEntity
import com.tech.gpo.home.GroupMetricDBEntity
import com.tech.gpo.home.GroupSharedAccessDBEntity
import com.tech.gpo.home.SelectAllGroups
import com.tech.gpo.home.domain.GroupDTO
import com.tech.gpo.home.domain.GroupHierarchyDTO
import com.tech.gpo.home.domain.SharedAccess
import com.tech.gpo.home.domain.SharedAccessDTO
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.configuration.GroupConfiguration
import com.tech.gpo.home.domain.configuration.GroupUIConfiguration
import com.tech.gpo.home.domain.metrics.GroupMetric
import com.tech.gpo.home.domain.toGroupDTO
import com.tech.gpo.home.domain.toTimer
import com.tech.gpo.home.domain.defaultTimer
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.service.communication.command.ParseException
import com.tech.gpo.home.utils.json
import com.tech.gpo.home.utils.modifyingTransaction

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

class GroupRepository(database: AppDatabase) {

    private val groupQueries = database.groupQueries
    private val buildingQueries = database.buildingQueries
    /**
     * The list is loaded eagerly at construction, so this property must stay below groupQueries;
     * declared above it, getAllGroups would run before groupQueries is assigned.
     */
    private val groupsMutableFlow: MutableStateFlow<List<ThingGroup>> = MutableStateFlow(getAllGroups())
    /**
     * Read-only view of the cache; only this class can replace its value.
     */
    internal val groups: StateFlow<List<ThingGroup>> = groupsMutableFlow.asStateFlow()

    // Runs the body in a transaction and reloads the cached groups afterwards.
    private fun modifyingGroupTransaction(body: TransactionWithoutReturn.() -> Unit) =
        groupQueries.modifyingTransaction(body) {
            // The old value is ignored and replaced by a fresh query result, so the cache holds
            // exactly what the database holds after the write.
            groupsMutableFlow.update {
                getAllGroups()
            }
        }

    /**
     * Group rows and their shared-access rows are read in one transaction so they match, at the
     * cost of one extra query per group.
     */
    private fun getAllGroups(): List<ThingGroup> = groupQueries.transactionWithResult {
        groupQueries.selectAllGroups().executeAsList().map { it.makeGroup(getSharedAccess(it.id)) }
    }

    /**
     * The exists query yields exactly one Boolean row, so executeAsOne is expected to succeed for
     * any id.
     */
    fun groupExistsById(groupId: Long): Boolean =
        groupQueries.existsGroupByGroupId(groupId).executeAsOne()

    /**
     * sharedBy can be null, because SharedAccessDTO.toDBEntity stores null when the DTO has no
     * sharer.
     */
    private fun getSharedAccess(groupId: Long): List<SharedAccess> =
        groupQueries.selectSharedAccessByGroupId(groupId).executeAsList().map { SharedAccess(it.sharedWith, it.sharedBy) }

    /**
     * Replaces the stored metric with the decoded JSON and stamps lastUpdated with the current
     * time.
     */
    fun updateGroupMetric(groupId: Long, newMetric: JsonElement) = modifyingGroupTransaction {
        updateGroupMetricWithoutTransaction(groupId, newMetric)
    }

    /**
     * If the group has no metric row, nothing is written; a row whose metric is null is passed to
     * the transform as a default GroupMetric.
     */
    fun updateGroupMetric(groupId: Long, transform: (GroupMetric) -> GroupMetric) = modifyingGroupTransaction {
        groupQueries.selectGroupMetricByGroupId(groupId).executeAsOneOrNull()
            ?.let { updateGroupMetricWithoutTransaction(it, transform) }
    }

    /**
     * Applies the same transform to the metric row of each group in the building within a single
     * transaction, so the cache is reloaded only once.
     */
    fun updateGroupMetricInBuilding(buildingId: Long, transform: (GroupMetric) -> GroupMetric) =
        modifyingGroupTransaction {
            groupQueries.selectGroupMetricsByBuildingId(buildingId).executeAsList()
                .forEach { updateGroupMetricWithoutTransaction(it, transform) }
        }

    private fun updateGroupMetricWithoutTransaction(metricDBEntity: GroupMetricDBEntity, transform: (GroupMetric) -> GroupMetric) {
        // lastUpdated is copied from the old row, so a snapshot taken before this change still
        // matches and a rollback can overwrite it.
        val metric = transform(metricDBEntity.metricOrDefault())
        groupQueries.insertOrReplaceMetric(
            GroupMetricDBEntity(groupId = metricDBEntity.groupId, metric = metric, lastUpdated = metricDBEntity.lastUpdated)
        )
    }

    private fun GroupMetricDBEntity.metricOrDefault(): GroupMetric = metric ?: GroupMetric()

    private fun updateGroupMetricWithoutTransaction(groupId: Long, newMetric: JsonElement) {
        // The nullable serializer turns JsonNull into a null metric without an error. A decode
        // failure is wrapped in ParseException with the group id, reported to Sentry and replaced
        // by null, and the row is still written, so a bad payload clears the previous metric.
        val metric = json.runCatching { decodeFromJsonElement(GroupMetric.serializer().nullable, newMetric) }
            .let { result ->
                result.exceptionOrNull()
                    ?.let { Result.failure<GroupMetric?>(ParseException("Error parsing metric for group $groupId", it)) }
                    ?: result
            }
            .onFailure { SentryService.captureException(it) }
            .getOrNull()
        // The new timestamp makes any earlier snapshot of this metric stale, so rollback will skip
        // it.
        groupQueries.insertOrReplaceMetric(
            GroupMetricDBEntity(groupId = groupId, metric = metric, lastUpdated = Clock.System.now())
        )

    }

    fun updateGroupOnlineStatus(groupId: Long, newStatus: Boolean) = modifyingGroupTransaction {
        groupQueries.updateGroupOnlineStatus(online = newStatus, id = groupId)
    }

    fun updateGroupConfiguration(groupId: Long, newConfiguration: GroupConfiguration) = modifyingGroupTransaction {
        groupQueries.insertOrReplaceGroupConfiguration(newConfiguration.toDBEntity(groupId = groupId))
    }

    /**
     * Attaches the building id to the hierarchy DTO and then stores it like any other GroupDTO.
     */
    fun updateGroup(groupHierarchyDTO: GroupHierarchyDTO, buildingId: Long) = updateGroup(groupHierarchyDTO.toGroupDTO(buildingId))

    fun updateGroup(groupDTO: GroupDTO) = modifyingGroupTransaction {
        // The check runs before any write, so a group whose building is unknown leaves every table
        // unchanged.
        if (!buildingQueries.existsBuildingByBuildingId(groupDTO.buildingId).executeAsOne())
            throw GroupBuildingNotFoundException(groupId = groupDTO.id, buildingId = groupDTO.buildingId)
        groupQueries.insertOrReplaceGroup(groupDTO.toDBEntity())
        groupQueries.insertOrReplaceGroupConfiguration(groupDTO.configuration.toDBEntity(groupDTO.id))
        // Missing metrics become JsonNull, which still writes a metric row with a null metric
        // rather than keeping the old one.
        updateGroupMetricWithoutTransaction(groupDTO.id, groupDTO.metrics ?: JsonNull)
        // Shared access is replaced wholesale: entries absent from the DTO are removed, and an
        // empty list removes them all.
        groupQueries.deleteGroupSharedAccessByGroupId(groupDTO.id)
        groupDTO.sharedAccess.forEach {
            groupQueries.insertGroupSharedAccess(it.toDBEntity(groupDTO.id))
        }
    }

    fun updateGroupName(groupId: Long, groupName: String) = modifyingGroupTransaction {
        groupQueries.updateGroupName(name = groupName, id = groupId)
    }

    fun updateGroupState(groupId: Long, stateOn: Boolean) = modifyingGroupTransaction {
        groupQueries.updateGroupState(stateOn = stateOn, groupId = groupId)
    }

    /**
     * One statement updates every group in the building; the other InBuilding methods follow the
     * same pattern for mode and temperature.
     */
    fun updateGroupStateInBuilding(buildingId: Long, stateOn: Boolean) = modifyingGroupTransaction {
        groupQueries.updateGroupStateInBuilding(stateOn = stateOn, buildingId = buildingId)
    }

    fun updateGroupMode(groupId: Long, modeId: Int) = modifyingGroupTransaction {
        groupQueries.updateGroupMode(activeModeId = modeId, groupId = groupId)
    }

    fun updateGroupModeInBuilding(buildingId: Long, modeId: Int) = modifyingGroupTransaction {
        groupQueries.updateGroupModeInBuilding(activeModeId = modeId, buildingId = buildingId)
    }

    fun updateGroupManualModeTemperature(groupId: Long, newTemperature: Float) = modifyingGroupTransaction {
        groupQueries.updateGroupManualModeTemperature(manualModeTemperature = newTemperature, groupId = groupId)
    }

    fun updateGroupManualModeTemperatureInBuilding(buildingId: Long, newTemperature: Float) = modifyingGroupTransaction {
        groupQueries.updateGroupManualModeTemperatureInBuilding(manualModeTemperature = newTemperature, buildingId = buildingId)
    }

    fun updateGroupTimer(groupId: Long, newTimer: TimerDTO) = modifyingGroupTransaction {
        groupQueries.updateGroupTimer(timer = newTimer, groupId = groupId)
    }

    fun deleteGroup(groupId: Long) = modifyingGroupTransaction {
        groupQueries.deleteGroupById(groupId)
    }

    fun deleteGroupsNotInList(groupIds: List<Long>) = modifyingGroupTransaction {
        groupQueries.deleteGroupsNotInList(groupIds)
    }

    /**
     * Reads both rows in one transaction so they belong to the same moment; either is null when
     * that row does not exist. No write happens, so the cache is not reloaded.
     */
    fun takeGroupStateSnapshot(groupId: Long): GroupStateSnapshot = groupQueries.transactionWithResult {
        GroupStateSnapshot(
            configuration = groupQueries.selectGroupConfigurationByGroupId(groupId).executeAsOneOrNull(),
            metric = groupQueries.selectGroupMetricByGroupId(groupId).executeAsOneOrNull()
        )
    }

    /**
     * Both restores share one transaction and one cache reload, and each is checked on its own.
     */
    fun rollbackToGroupStateSnapshot(groupId: Long, snapshot: GroupStateSnapshot) = modifyingGroupTransaction {
        rollbackGroupConfigurationWithoutTransaction(groupId, snapshot.configuration)
        rollbackGroupMetricWithoutTransaction(groupId, snapshot.metric)
    }

    // Restores the snapshot only if the stored row has not been updated since it was taken.
    private fun rollbackGroupConfigurationWithoutTransaction(groupId: Long, configuration: GroupConfigurationDBEntity?) {
        val currentConfiguration = groupQueries.selectGroupConfigurationByGroupId(groupId).executeAsOneOrNull()
        // Example: a snapshot taken at T1 is restored if the row still has T1; after
        // updateGroupConfiguration stamps T2, it is skipped. A null snapshot never restores, even
        // if a row has been created since.
        if (currentConfiguration?.lastUpdated == configuration?.lastUpdated && configuration != null) {
            groupQueries.insertOrReplaceGroupConfiguration(configuration)
        }
    }

    private fun rollbackGroupMetricWithoutTransaction(groupId: Long, metric: GroupMetricDBEntity?) {
        val currentMetric = groupQueries.selectGroupMetricByGroupId(groupId).executeAsOneOrNull()
        // Same rule as for configuration; a metric row with no snapshot is left as it is.
        if (currentMetric?.lastUpdated == metric?.lastUpdated && metric != null) {
            groupQueries.insertOrReplaceMetric(metric)
        }
    }

    /**
     * minTargetTemperature is fixed at 0 and outsideTemperature at null. Without a metric,
     * hasAlert is false and the metric-based fields are null, and a missing timer falls back to
     * defaultTimer.
     */
    private fun SelectAllGroups.makeGroup(sharedAccess: List<SharedAccess>) = ThingGroup(
        id = id,
        name = name,
        buildingId = buildingId,
        configuration = GroupUIConfiguration(
            isOnline = online,
            stateOn = stateOn,
            hasAlert = metric?.alerts ?: false,
            activeModeId = activeModeId,
            timer = timer?.toTimer() ?: defaultTimer(),
            manualModeTemperature = manualModeTemperature,
            minTargetTemperature = 0f,
            maxTargetTemperature = maxTargetTemperature,
            maxSurfaceTemperature = maxSurfaceTemperature,
            state = metric?.heatingState,
            targetRoomTemperature = metric?.targetRoomTemperature,
            roomTemperature = metric?.currentRoomTemperature,
            outsideTemperature = null,
            ratedPower = metric?.statistics?.totalRatedPower,
            actualPower = metric?.statistics?.totalActualPower,
            consumption = metric?.statistics?.totalConsumption,
            lastDayConsumption = metric?.statistics?.lastDayConsumption
        ),
        accessLevel = accessLevel,
        sharedAccess = sharedAccess,
        version = version
    )

    /**
     * Holds only the group's own columns; updateGroup writes configuration, metric and shared
     * access to their own tables.
     */
    private fun GroupDTO.toDBEntity() = GroupDBEntity(
        id = id,
        name = name,
        buildingId = buildingId,
        accessLevel = accessLevel,
        online = online,
        version = version
    )

    /**
     * Each configuration written this way is stamped with the current time, which is what snapshot
     * rollback compares. A null activeMode is stored as a null mode id.
     */
    private fun GroupConfiguration.toDBEntity(groupId: Long) = GroupConfigurationDBEntity(
        groupId = groupId,
        stateOn = stateOn,
        activeModeId = activeMode?.id,
        manualModeTemperature = manualModeTemperature,
        maxTargetTemperature = maxTargetTemperature,
        maxSurfaceTemperature = maxSurfaceTemperature,
        lastUpdated = Clock.System.now(),
        timer = timer
    )

    /**
     * Only user ids are stored; the user objects are not.
     */
    private fun SharedAccessDTO.toDBEntity(groupId: Long) = GroupSharedAccessDBEntity(
        groupId = groupId,
        sharedWith = sharedWith.id,
        sharedBy = sharedBy?.id
    )
}
