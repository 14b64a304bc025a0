/*
 * Keeps heating-panel "things" in the SQLDelight database and publishes them as a StateFlow of
 * domain objects. Every write goes through modifyingTransaction, which runs the body in one
 * transaction, reports the outcome as a Result and re-reads the full thing list into the flow.
 * Private "WithoutTransaction" helpers do no transaction handling of their own and are called from
 * inside an open one, so composite writes such as updateThing stay atomic. takeThingStateSnapshot
 * and rollbackToThingStateSnapshot form a pair: a caller captures configuration and metric rows
 * first and restores them later only if nothing newer was written in between.
 */
package com.tech.gpo.home.repository

import app.cash.sqldelight.TransactionWithoutReturn

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.CompanyDBEntity
import com.tech.gpo.home.SelectAllThings
import com.tech.gpo.home.ThingBLEConfigurationDBEntity
import com.tech.gpo.home.ThingBLEMetricsDBEntity
import com.tech.gpo.home.ThingDBEntity
import com.tech.gpo.home.ThingLocalConfigurationDBEntity
import com.tech.gpo.home.ThingMetricDBEntity
import com.tech.gpo.home.ThingModelDBEntity
import com.tech.gpo.home.ThingSharedAccessDBEntity
import com.tech.gpo.home.domain.CompanyDTO
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.SharedAccess
import com.tech.gpo.home.domain.SharedAccessDTO
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingDTO
import com.tech.gpo.home.domain.ThingHierarchyDTO
import com.tech.gpo.home.domain.ThingModel
import com.tech.gpo.home.domain.TimerShortDTO
import com.tech.gpo.home.domain.defaultTimer
import com.tech.gpo.home.domain.toThingDTO
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.domain.configuration.ThingLocalConfiguration
import com.tech.gpo.home.domain.configuration.combineSensorAlerts
import com.tech.gpo.home.domain.metrics.HeatingPanelMetric
import com.tech.gpo.home.domain.metrics.ThingMetric
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.service.communication.command.ParseException
import com.tech.gpo.home.utils.json
import com.tech.gpo.home.utils.modifyingTransaction

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement

@Suppress("unchecked_cast")
class ThingRepository(
    database: AppDatabase
) {
    private val thingQueries = database.thingQueries
    /**
     * The group, building and user queries are used here only for existence checks in updateThing,
     * and the company queries only for the company upsert there; internal visibility lets other
     * code in the module use them too.
     */
    internal val groupQueries = database.groupQueries
    internal val buildingQueries = database.buildingQueries
    internal val userQueries = database.userQueries
    internal val companyQueries = database.companyQueries

    /**
     * The initializer runs a full database read while the repository is constructed, so
     * thingQueries must stay declared above this line or it would still be null when getAllThings
     * runs.
     */
    private val thingsMutableFlow = MutableStateFlow(getAllThings())
    /**
     * Collectors get a new list only when modifyingTransaction replaces the whole value; nothing
     * mutates the list in place.
     */
    val things: StateFlow<List<Thing>> = thingsMutableFlow.asStateFlow()

    // Runs the body in a transaction and reloads the published things afterwards.
    private fun modifyingTransaction(body: TransactionWithoutReturn.() -> Unit): Result<Unit> =
        thingQueries.modifyingTransaction(body) {
            // The previous value is ignored and the whole table is re-read, so each write costs
            // one full reload no matter how many rows it touched.
            thingsMutableFlow.update { getAllThings() }
        }

    /**
     * Things and their shared-access rows are read in one transaction so they come from one
     * consistent view; this issues one extra shared-access query per thing.
     */
    private fun getAllThings(): List<Thing> = thingQueries.transactionWithResult {
        thingQueries.selectAllThings().executeAsList()
            .map { thing -> makeThing(thing, getSharedAccess(thing.id)) }
    }

    /**
     * The existence query yields exactly one boolean row, which is why executeAsOne is used.
     */
    fun thingExistsBySerial(serial: String) = thingQueries.existsThingBySerial(serial).executeAsOne()

    /**
     * A thing with no shared-access rows gets an empty list.
     */
    private fun getSharedAccess(thingId: Long): List<SharedAccess> =
        thingQueries.selectSharedAccessByThingId(thingId)
            .executeAsList()
            .map { SharedAccess(it.sharedWith, it.sharedBy) }

    /**
     * Returns null when no row exists for the serial.
     */
    fun getThingPin(serial: String): String? =
        thingQueries.selectThingPinBySerial(serial).executeAsOneOrNull()?.pin

    /**
     * Both BLE getters return raw database rows without mapping and do not refresh the things
     * flow.
     */
    fun getAllThingBLEConfigurations(): List<ThingBLEConfigurationDBEntity> =
        thingQueries.selectAllThingBLEConfigurations().executeAsList()

    fun getAllThingBLEMetrics(): List<ThingBLEMetricsDBEntity> =
        thingQueries.selectAllThingBLEMetrics().executeAsList()

    fun assignThingToGroup(
        thingId: Long,
        groupId: Long,
    ): Result<Unit> {
        return modifyingTransaction {
            // Generated query arguments are positional in the order the SQL declares its
            // parameters, so the group id comes first and the thing id second.
            thingQueries.assignThingToGroup(groupId, thingId)
        }
    }

    fun unassignThingFromGroup(
        thingId: Long,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.unassignThingFromGroup(thingId)
        }
    }

    fun unassignAllThingsFromGroup(
        groupId: Long,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.unassignAllThingsFromGroup(groupId)
        }
    }

    fun updateThingName(
        thingId: Long,
        thingName: String,
    ): Result<Unit> {
        return modifyingTransaction {
            // The new value comes first and the thing id last, following the same positional rule
            // as the other update queries.
            thingQueries.updateThingName(thingName, thingId)
        }
    }

    fun updateThingMode(
        thingId: Long,
        modeId: Int,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingMode(modeId, thingId)
        }
    }

    fun updateThingState(
        thingId: Long,
        stateOn: Boolean,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingState(stateOn, thingId)
        }
    }

    /**
     * One statement changes every thing in the group, and the flow is reloaded once afterwards
     * rather than once per thing.
     */
    fun updateThingStateInGroup(
        groupId: Long,
        stateOn: Boolean,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingStateInGroup(stateOn, groupId)
        }
    }

    fun updateThingStateInBuilding(
        buildingId: Long,
        stateOn: Boolean,
    ): Result<Unit> {
        return modifyingTransaction {
            // Building-wide variants follow the group-wide pattern, with the building id as the
            // filter.
            thingQueries.updateThingStateInBuilding(stateOn, buildingId)
        }
    }

    fun updateThingModeInGroup(
        groupId: Long,
        modeId: Int,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingModeInGroup(modeId, groupId)
        }
    }

    fun updateThingModeInBuilding(
        buildingId: Long,
        modeId: Int,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingModeInBuilding(modeId, buildingId)
        }
    }

    fun updateThingManualModeTemperature(
        thingId: Long,
        newTemperature: Float,
    ): Result<Unit> {
        return modifyingTransaction {
            // Only the stored manual temperature changes; the active mode is left as it is.
            thingQueries.updateThingManualModeTemperature(newTemperature, thingId)
        }
    }

    fun updateThingManualModeTemperatureInGroup(
        groupId: Long,
        newTemperature: Float,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingManualModeTemperatureInGroup(newTemperature, groupId)
        }
    }

    fun updateThingManualModeTemperatureInBuilding(
        buildingId: Long,
        newTemperature: Float,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingManualModeTemperatureInBuilding(newTemperature, buildingId)
        }
    }

    fun updateThingTimer(
        thingId: Long,
        newTimer: TimerShortDTO,
    ): Result<Unit> {
        return modifyingTransaction {
            // The timer object is handed straight to the query, so its storage format is decided
            // by the database layer.
            thingQueries.updateThingTimer(newTimer, thingId)
        }
    }

    fun updateThingTimerInGroup(
        groupId: Long,
        newTimer: TimerShortDTO,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingTimerInGroup(newTimer, groupId)
        }
    }

    fun updateThingTimerInBuilding(
        buildingId: Long,
        newTimer: TimerShortDTO,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.updateThingTimerInBuilding(newTimer, buildingId)
        }
    }

    fun mergeThingConfiguration(
        serial: String,
        newConfiguration: ThingLocalConfiguration,
    ): Result<Unit> {
        return modifyingTransaction {
            // The serial overload resolves the id inside the same transaction and throws
            // ThingNotFoundException for an unknown serial, so the Result reports that failure.
            mergeThingConfigurationWithoutTransaction(serial, newConfiguration)
        }
    }

    fun mergeThingConfiguration(
        thingId: Long,
        newConfiguration: ThingLocalConfiguration,
    ): Result<Unit> {
        return modifyingTransaction {
            mergeThingConfigurationWithoutTransaction(thingId, newConfiguration)
        }
    }

    fun updateThingMetric(serial: String, newMetric: JsonElement): Result<Unit> {
        return modifyingTransaction {
            updateThingMetricWithoutTransaction(serial, newMetric)
        }
    }

    /**
     * Throwing here aborts the whole enclosing transaction, including any writes updateThing has
     * already made in it.
     */
    private fun updateThingMetricWithoutTransaction(serial: String, newMetric: JsonElement) {
        val thingDBEntity = thingQueries.selectThingBySerial(serial).executeAsOneOrNull()
            ?: throw ThingNotFoundException(serial)

        // A metric that can't be parsed is reported and stored as null.
        val thingMetric = runCatching {
            // Decoding targets a nullable type, so a JsonNull input yields a null metric instead
            // of a failure.
            json.decodeFromJsonElement<ThingMetric?>(newMetric)
        }.let { result ->
            result.exceptionOrNull()
                ?.let { Result.failure<ThingMetric?>(ParseException("Error parsing metric for thing $serial", it)) }
                ?: result
        }.onFailure { SentryService.captureException(it) }
            .getOrNull()

        // lastUpdated is stamped with the current time; rollbackThingMetricWithoutTransaction
        // compares this timestamp to decide whether the metric changed after a snapshot.
        thingQueries.insertOrReplaceMetric(
            ThingMetricDBEntity(
                thingId = thingDBEntity.id,
                metric = thingMetric,
                lastUpdated = Clock.System.now(),
            )
        )
    }

    fun updateHeatingPanelMetric(
        thingId: Long,
        transform: HeatingPanelMetric.() -> HeatingPanelMetric,
    ): Result<Unit> {
        return modifyingTransaction {
            // A thing without a metric row is skipped; the labelled return leaves only the lambda,
            // so the Result is still a success and the flow is still reloaded.
            val thingMetricDBEntity = thingQueries.selectThingMetricByThingId(
                thingId = thingId,
            ).executeAsOneOrNull() ?: return@modifyingTransaction

            updateHeatingPanelMetricWithoutTransaction(thingMetricDBEntity, transform)
        }
    }

    fun updateHeatingPanelMetricInGroup(
        groupId: Long,
        transform: HeatingPanelMetric.() -> HeatingPanelMetric,
    ): Result<Unit> {
        return modifyingTransaction {
            // The transform is applied to each metric row the query returns, all inside one
            // transaction, so one failing row aborts the whole group.
            thingQueries.selectThingMetricsByGroupId(
                groupId = groupId,
            ).executeAsList().forEach { thingMetricDBEntity ->
                updateHeatingPanelMetricWithoutTransaction(thingMetricDBEntity, transform)
            }
        }
    }

    fun updateHeatingPanelMetricInBuilding(
        buildingId: Long,
        transform: HeatingPanelMetric.() -> HeatingPanelMetric,
    ): Result<Unit> {
        return modifyingTransaction {
            thingQueries.selectThingMetricsByBuildingId(
                buildingId = buildingId,
            ).executeAsList().forEach { thingMetricDBEntity ->
                updateHeatingPanelMetricWithoutTransaction(thingMetricDBEntity, transform)
            }
        }
    }

    private fun updateHeatingPanelMetricWithoutTransaction(
        metricDBEntity: ThingMetricDBEntity,
        transform: HeatingPanelMetric.() -> HeatingPanelMetric,
    ) {
        // A null metric starts from a default HeatingPanelMetric; any other metric type makes the
        // function return without writing, because let is inline and the return exits the
        // enclosing function.
        val newMetric = metricDBEntity
            .metricOrDefault()
            .let { it as? HeatingPanelMetric ?: return }
            .transform()

        thingQueries.insertOrReplaceMetric(
            ThingMetricDBEntity(
                thingId = metricDBEntity.thingId,
                metric = newMetric,
                lastUpdated = metricDBEntity.lastUpdated,
            )
        )
    }

    /**
     * Only null is replaced; a stored metric of another type passes through and is rejected by the
     * caller's cast.
     */
    private fun ThingMetricDBEntity.metricOrDefault() = metric ?: HeatingPanelMetric()

    fun updateThingOnlineStatus(serial: String, newStatus: Boolean): Result<Unit> {
        return modifyingTransaction {
            // The row is matched by serial, and an unknown serial updates nothing without raising
            // an error.
            thingQueries.updateThingOnlineStatus(newStatus, serial)
        }
    }

    /**
     * This read runs outside a transaction and returns null when the thing has no local
     * configuration row.
     */
    fun getThingConfigurationBySerial(serial: String): ThingLocalConfiguration? = thingQueries.selectThingConfigurationByThingSerial(
            serial = serial,
        ).executeAsOneOrNull()
        ?.toConfiguration()

    private fun mergeThingConfigurationWithoutTransaction(
        serial: String,
        newConfiguration: ThingLocalConfiguration,
    ) {
        // An unknown serial throws, which fails the enclosing transaction.
        val thingDBEntity = thingQueries.selectThingBySerial(serial).executeAsOneOrNull()
            ?: throw ThingNotFoundException(serial)
        mergeThingConfigurationWithoutTransaction(thingDBEntity.id, newConfiguration)
    }

    private fun mergeThingConfigurationWithoutTransaction(
        thingId: Long,
        newConfiguration: ThingLocalConfiguration,
    ) {
        // A missing row is treated as EMPTY_CONFIGURATION, so the first merge writes a row built
        // only from the new values. The merged result is stored with a fresh lastUpdated from
        // toDBEntity.
        thingQueries.selectThingConfigurationByThingId(
            thingId = thingId,
        ).executeAsOneOrNull()
            ?.toConfiguration()
            .let { it ?: ThingLocalConfiguration.EMPTY_CONFIGURATION }
            .run {
                mergeWith(newConfiguration)
            }
            .also { mergedConfiguration ->
                thingQueries.insertOrReplaceThingLocalConfiguration(
                    mergedConfiguration.toDBEntity(
                        thingId = thingId,
                    )
                )
            }
    }

    fun updateThingBLEConfiguration(serial: String, configuration: JsonElement): Result<Unit> {
        return modifyingTransaction {
            // The whole BLE configuration for the serial is replaced without merging, and the
            // serial is not checked against the thing table.
            thingQueries.insertOrReplaceThingBLEConfiguration(
                ThingBLEConfigurationDBEntity(
                    serial = serial,
                    configuration = configuration,
                )
            )
        }
    }

    fun saveThingBLEMetrics(serial: String, rawMetrics: String, receivedOn: Instant): Result<Unit> {
        return modifyingTransaction {
            // The receive time comes from the caller rather than the clock, and the metrics text
            // is stored without parsing.
            thingQueries.insertOrReplaceThingBLEMetrics(
                ThingBLEMetricsDBEntity(
                    serial = serial,
                    metrics = rawMetrics,
                    receivedOn = receivedOn,
                )
            )
        }
    }

    fun updateThing(
        thingHierarchyDTO: ThingHierarchyDTO,
        groupId: Long?,
        buildingId: Long,
    ): Result<Unit> {
        // The hierarchy form is converted into a flat ThingDTO with the given group and building,
        // then saved the same way.
        return updateThing(
            thingDTO = thingHierarchyDTO.toThingDTO(groupId, buildingId),
        )
    }

    fun updateThing(
        thingDTO: ThingDTO
    ): Result<Unit> {
        return modifyingTransaction {
            // All reference checks run before any write, so a missing group, building or owner
            // throws before the database has been changed.
            thingDTO.groupId
                ?.let { groupId ->
                    if (groupQueries.existsGroupByGroupId(groupId).executeAsOne().not()) {
                        throw ThingGroupNotFoundException(
                            thingId = thingDTO.id,
                            groupId = groupId,
                        )
                    }
                }
            if (buildingQueries.existsBuildingByBuildingId(thingDTO.buildingId).executeAsOne().not()) {
                throw ThingBuildingNotFoundException(
                    thingId = thingDTO.id,
                    buildingId = thingDTO.buildingId,
                )
            }
            // The owner is checked only when an owner id is present; takeIf keeps the id only when
            // that user is missing, which turns it into the error.
            thingDTO.owner?.id?.takeIf {
                userQueries.existsUserByUserId(it).executeAsOne().not()
            }?.let { userId ->
                throw ThingOwnerNotFoundException(
                    thingId = thingDTO.id,
                    userId = userId,
                )
            }

            // The model and company rows are written before the thing row that refers to them by
            // id.
            thingQueries.insertOrReplaceThingModel(
                thingDTO.thingModel.toDBEntity(),
            )
            thingDTO.company?.let { companyDTO ->
                companyQueries.insertOrReplaceCompany(
                    companyDTO.toDBEntity(),
                )
            }
            thingQueries.insertOrReplaceThing(
                thingDTO.toDBEntity()
            )
            // The thing row was written just above in this transaction, so the serial lookup finds
            // it. A missing metrics object is passed as JsonNull and ends up stored as a null
            // metric with a current timestamp.
            updateThingMetricWithoutTransaction(
                serial = thingDTO.serial,
                newMetric = thingDTO.metrics ?: JsonNull,
            )
            // Shared access is replaced wholesale by delete then insert; an empty list clears
            // every grant for the thing. The local configuration is not touched.
            thingQueries.deleteThingSharedAccessByThingId(
                thingId = thingDTO.id,
            )
            thingDTO.sharedAccess.forEach { sharedAccessDTO ->
                thingQueries.insertThingSharedAccess(
                    sharedAccessDTO.toDBEntity(
                        thingId = thingDTO.id,
                    )
                )
            }
        }
    }

    fun deleteThingBySerial(serial: String): Result<Unit> {
        return modifyingTransaction {
            thingQueries.deleteThingBySerial(serial)
        }
    }

    fun deleteThingsNotInList(thingIds: List<Long>): Result<Unit> {
        return modifyingTransaction {
            // Every thing whose id is absent from the list is deleted in one statement.
            thingQueries.deleteThingsNotInList(thingIds)
        }
    }

    fun deleteThingBLEConfigurationsBySerialIn(serials: Collection<String>): Result<Unit> {
        return modifyingTransaction {
            // Both bulk BLE deletes match on serial only and leave the thing rows as they are.
            thingQueries.deleteThingBLEConfigurationBySerialIn(serials)
        }
    }

    fun deleteThingBLEMetricsBySerialIn(serials: Collection<String>): Result<Unit> {
        return modifyingTransaction {
            thingQueries.deleteThingBLEMetricsBySerialIn(serials)
        }
    }

    fun takeThingStateSnapshot(thingId: Long): ThingStateSnapshot =
        thingQueries.transactionWithResult {
            // Both rows are read in one transaction so they describe the same moment; either may
            // be null when no row exists.
            ThingStateSnapshot(
                configuration = thingQueries.selectThingConfigurationByThingId(thingId)
                    .executeAsOneOrNull(),
                metric = thingQueries.selectThingMetricByThingId(thingId).executeAsOneOrNull(),
            )
        }

    fun rollbackToThingStateSnapshot(thingId: Long, snapshot: ThingStateSnapshot): Result<Unit> {
        return modifyingTransaction {
            // The configuration and metric restores run in one transaction, and each is guarded on
            // its own, so one can be applied while the other is skipped.
            rollbackThingConfigurationWithoutTransaction(thingId, snapshot.configuration)
            rollbackThingMetricWithoutTransaction(thingId, snapshot.metric)
        }
    }

    private fun rollbackThingConfigurationWithoutTransaction(
        thingId: Long,
        configuration: ThingLocalConfigurationDBEntity?,
    ) {
        val currentConfig = thingQueries.selectThingConfigurationByThingId(thingId)
            .executeAsOneOrNull()

        // The snapshot is restored only when the stored version still equals the snapshot's
        // version. Snapshot 5 with current 5 restores; current 6 keeps the newer row. A null
        // snapshot never deletes the current row. A merge without a new version keeps the old one
        // and so can still be rolled back.
        if (configuration != null && currentConfig?.version == configuration.version) {
            thingQueries.insertOrReplaceThingLocalConfiguration(configuration)
        }
    }

    private fun rollbackThingMetricWithoutTransaction(
        thingId: Long,
        snapshotMetricDBEntity: ThingMetricDBEntity?,
    ) {
        val currentMetric = thingQueries.selectThingMetricByThingId(thingId)
            .executeAsOneOrNull()

        // Timestamps must match exactly. A null snapshot restores nothing, and a missing current
        // row never matches a non-null snapshot timestamp.
        if (currentMetric?.lastUpdated == snapshotMetricDBEntity?.lastUpdated &&
            snapshotMetricDBEntity != null
        ) {
            thingQueries.insertOrReplaceMetric(snapshotMetricDBEntity)
        }
    }

    private fun makeThing(
        thingEntity: SelectAllThings,
        sharedAccess: List<SharedAccess>,
    ): Thing {
        // Every row becomes a HeatingPanel. A metric of another type, or none, leaves all
        // metric-derived fields null and the alerts empty.
        val std = thingEntity.metric as? HeatingPanelMetric
        return HeatingPanel(
            id = thingEntity.id,
            serial = thingEntity.serial,
            name = thingEntity.name,
            groupId = thingEntity.groupId,
            buildingId = thingEntity.buildingId,
            ownerId = thingEntity.ownerId,
            companyId = thingEntity.companyId,
            status = thingEntity.status,
            firstConnectionTime = thingEntity.firstConnectionTime,
            mostRecentConnectionTime = thingEntity.mostRecentConnectionTime,
            mainConnectionType = thingEntity.mainConnectionType,
            wifiNetwork = thingEntity.wifiNetwork,
            firmwareVersion = thingEntity.firmwareVersion,
            connectionStatus = thingEntity.connectionStatus,
            accessLevel = thingEntity.accessLevel,
            sharedAccess = sharedAccess,
            thingModelId = thingEntity.thingModelId,
            version = thingEntity.version,
            configuration = HeatingPanelUIConfiguration(
                false,
                thingEntity.online,
                false,
                false,
                thingEntity.stateOn,
                std?.alerts?.combineSensorAlerts() ?: emptySet(),
                thingEntity.activeModeId,
                defaultTimer(),
                thingEntity.timer,
                thingEntity.manualModeTemperature,
                0.0f,
                thingEntity.maxDefinedTemperature,
                thingEntity.maxSurfaceTemperature,
                std?.sensors?.temperature?.temperatureInner,
                std?.heatingState,
                std?.targetTemperature,
                std?.sensors?.temperature?.temperatureOuter,
                null,
                thingEntity.firmwareVersion,
                std?.wifi?.status,
                std?.wifi?.ssid,
                std?.ratedPower,
                std?.statistics?.actualPower
                    ?: std?.sensors?.electric?.power,
                std?.sensors?.electric?.consumption,
                std?.statistics?.lastDayConsumption,
            ),
        )
    }

    /**
     * Owner and company ids are taken from the nested DTOs and are null when those are absent.
     */
    private fun ThingDTO.toDBEntity(): ThingDBEntity =
        ThingDBEntity(
            id = id,
            serial = serial,
            name = name,
            groupId = groupId,
            buildingId = buildingId,
            ownerId = owner?.id,
            companyId = company?.id,
            status = status,
            firstConnectionTime = firstConnectionTime,
            mostRecentConnectionTime = mostRecentConnectionTime,
            mainConnectionType = mainConnectionType,
            wifiNetwork = wifiNetwork,
            connectionStatus = connectionStatus,
            upstreamConfiguration = upstreamConfiguration,
            downstreamConfiguration = downstreamConfiguration,
            accessLevel = accessLevel,
            thingModelId = thingModel.id,
            online = online,
            version = version,
        )

    /**
     * lastUpdated is stamped on every conversion, so each merge records the time of the write.
     */
    private fun ThingLocalConfiguration.toDBEntity(thingId: Long) =
        ThingLocalConfigurationDBEntity(
            thingId = thingId,
            stateOn = stateOn,
            activeModeId = activeModeId,
            manualModeTemperature = manualModeTemperature,
            maxDefinedTemperature = maxDefinedTemperature,
            maxSurfaceTemperature = maxSurfaceTemperature,
            firmwareVersion = firmwareVersion,
            lastUpdated = Clock.System.now(),
            timer = timer,
            version = version,
            pin = pin,
        )

    /**
     * The stored lastUpdated is dropped here, so it takes no part in merging.
     */
    private fun ThingLocalConfigurationDBEntity.toConfiguration() =
        ThingLocalConfiguration(
            stateOn = stateOn,
            activeModeId = activeModeId,
            manualModeTemperature = manualModeTemperature,
            maxDefinedTemperature = maxDefinedTemperature,
            maxSurfaceTemperature = maxSurfaceTemperature,
            timer = timer,
            firmwareVersion = firmwareVersion,
            version = version,
            pin = pin,
        )

    /**
     * A null description is stored as an empty string, so it reads back as empty rather than null.
     */
    private fun ThingModel.toDBEntity(): ThingModelDBEntity =
        ThingModelDBEntity(
            id = id,
            name = name,
            description = description.orEmpty(),
            params = params,
        )

    /**
     * The logo text is stored as its UTF-8 bytes, and stays null when absent.
     */
    private fun CompanyDTO.toDBEntity() =
        CompanyDBEntity(
            id = id,
            name = name,
            legalAddress = legalAddress,
            actualAddress = actualAddress,
            logo = logo?.encodeToByteArray(),
        )

    private fun SharedAccessDTO.toDBEntity(thingId: Long): ThingSharedAccessDBEntity =
        ThingSharedAccessDBEntity(
            thingId = thingId,
            sharedWith = sharedWith.id,
            sharedBy = sharedBy?.id,
        )

    /**
     * Each field takes the new value when it is non-null and keeps the old one otherwise, so a
     * merge can never clear a field. Old stateOn true with temperature 21, merged with stateOn
     * null and temperature 23, gives stateOn true and temperature 23.
     */
    private fun ThingLocalConfiguration.mergeWith(
        newConfiguration: ThingLocalConfiguration
    ) = ThingLocalConfiguration(
        version = newConfiguration.version ?: version,
        stateOn = newConfiguration.stateOn ?: stateOn,
        activeModeId = newConfiguration.activeModeId ?: activeModeId,
        manualModeTemperature = newConfiguration.manualModeTemperature
            ?: manualModeTemperature,
        maxDefinedTemperature = newConfiguration.maxDefinedTemperature
            ?: maxDefinedTemperature,
        maxSurfaceTemperature = newConfiguration.maxSurfaceTemperature
            ?: maxSurfaceTemperature,
        timer = newConfiguration.timer ?: timer,
        pin = newConfiguration.pin ?: pin,
        firmwareVersion = newConfiguration.firmwareVersion
            ?: firmwareVersion,
    )
}
