/*
 * Keeps a StateFlow list of buildings in step with the SQLDelight database, and holds the
 * active-building and automatic-change preferences. Each write method runs inside
 * runModifyingTransaction, which passes a reload of the full list to modifyingTransaction, so
 * observers see whole rebuilt Building objects rather than patched ones. Rows are read through a
 * joined selectAllBuildings query plus one shared-access query per building, then flattened by
 * makeBuilding. takeBuildingStateSnapshot and rollbackToBuildingStateSnapshot are meant to be used
 * as a pair, and the lastUpdated stamp written by BuildingConfiguration.toDBEntity decides whether
 * a rollback writes anything.
 */
package com.tech.gpo.home.repository

import app.cash.sqldelight.TransactionWithoutReturn
import com.tech.gpo.home.AddressDBEntity
import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.BuildingConfigurationDBEntity
import com.tech.gpo.home.BuildingDBEntity
import com.tech.gpo.home.BuildingMetricDBEntity
import com.tech.gpo.home.BuildingSharedAccessDBEntity
import com.tech.gpo.home.OutsideWeatherDBEntity
import com.tech.gpo.home.SelectAllBuildings
import com.tech.gpo.home.domain.Address
import com.tech.gpo.home.domain.Building
import com.tech.gpo.home.domain.BuildingDTO
import com.tech.gpo.home.domain.BuildingHierarchyDTO
import com.tech.gpo.home.domain.OutsideWeather
import com.tech.gpo.home.domain.SharedAccess
import com.tech.gpo.home.domain.SharedAccessDTO
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.configuration.BuildingConfiguration
import com.tech.gpo.home.domain.configuration.BuildingUIConfiguration
import com.tech.gpo.home.domain.defaultTimer
import com.tech.gpo.home.domain.metrics.BuildingMetric
import com.tech.gpo.home.domain.toBuildingDTO
import com.tech.gpo.home.domain.toTimer
import com.tech.gpo.home.repository.preferences.ActiveBuildingId
import com.tech.gpo.home.repository.preferences.AutomaticBuildingChange
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.service.communication.command.ParseException
import com.tech.gpo.home.utils.combineStateful
import com.tech.gpo.home.utils.json
import com.tech.gpo.home.utils.mapStateful
import com.tech.gpo.home.utils.modifyingTransaction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * Building the repository queries the database at once, because the flow's first value is loaded
 * in the initializer.
 */
class BuildingRepository(
    database: AppDatabase,
    private val preferences: Preferences
) {
    private val buildingQueries = database.buildingQueries

    /**
     * This must stay below buildingQueries: properties initialize in order, and getAllBuildings
     * would otherwise read it before it is assigned.
     */
    private val buildingsMutableFlow = MutableStateFlow(getAllBuildings())

    internal val buildings: StateFlow<List<Building>> = buildingsMutableFlow.asStateFlow()

    // Runs the body in a transaction and reloads all buildings into the flow afterwards
    private fun runModifyingTransaction(body: TransactionWithoutReturn.() -> Unit) =
        buildingQueries.modifyingTransaction(body) {
            buildingsMutableFlow.update { getAllBuildings() }
        }

    /**
     * One transaction covers the building select and every per-building shared-access select, so
     * the list comes from a single consistent read; three buildings cost four queries.
     */
    private fun getAllBuildings() = buildingQueries.transactionWithResult {
        buildingQueries.selectAllBuildings()
            .executeAsList()
            .map { makeBuilding(it, getSharedAccess(it.id)) }
    }

    fun buildingExistsById(buildingId: Long): Boolean {
        // executeAsOne expects the query to yield exactly one row, so the exists query must always
        // return a value.
        return buildingQueries.existsBuildingByBuildingId(buildingId).executeAsOne()
    }

    /**
     * A preference that was never written reads as null and is mapped to true, so automatic change
     * starts enabled.
     */
    internal val automaticBuildingChange =
        preferences.getPreferenceAsFlow<Boolean>(AutomaticBuildingChange).mapStateful { it ?: true }

    fun updateBuildingName(buildingId: Long, buildingName: String) = runModifyingTransaction {
        buildingQueries.updateBuildingName(buildingName, buildingId)
    }

    fun updateBuildingState(buildingId: Long, stateOn: Boolean) = runModifyingTransaction {
        buildingQueries.updateBuildingState(stateOn, buildingId)
    }

    fun updateBuildingMode(buildingId: Long, modeId: Int) = runModifyingTransaction {
        buildingQueries.updateBuildingMode(modeId, buildingId)
    }

    fun updateBuildingManualModeTemperature(buildingId: Long, newTemperature: Float) =
        runModifyingTransaction {
            buildingQueries.updateBuildingManualModeTemperature(newTemperature, buildingId)
        }

    fun updateBuildingTimer(buildingId: Long, newTimer: TimerDTO) = runModifyingTransaction {
        buildingQueries.updateBuildingTimer(newTimer, buildingId)
    }

    fun updateBuildingMaxSurfaceTemperature(buildingId: Long, newTemperature: Float) =
        runModifyingTransaction {
            buildingQueries.updateBuildingMaxSurfaceTemperature(newTemperature, buildingId)
        }

    fun updateBuildingTimeZone(buildingId: Long, timeZone: String) = runModifyingTransaction {
        buildingQueries.updateBuildingTimeZone(timeZone, buildingId)
    }

    fun updateAddressStreetName(addressId: Long, addressStreet: String) = runModifyingTransaction {
        buildingQueries.updatePostAddress(addressStreet, addressId)
    }

    fun deleteBuilding(buildingId: Long) = runModifyingTransaction {
        buildingQueries.deleteBuildingById(buildingId)
    }

    /**
     * Emits null when no id is stored or no building has that id; for example, after
     * deleteBuilding removes the active building the list reload makes this null while the stored
     * id stays.
     */
    internal val activeBuilding = combineStateful(
        buildings,
        preferences.getPreferenceAsFlow<Long>(ActiveBuildingId)
    ) { buildingList, activeBuildingId ->
        buildingList.find { it.id == activeBuildingId }
    }

    /**
     * The value is persisted first and then pushed into the cached flow, all under the shared
     * preferences mutex. The cast is needed because the flows map holds flows of mixed types, and
     * when no flow exists yet for the key only the stored value changes.
     */
    internal suspend fun setActiveBuilding(buildingId: Long) {
        preferences.mutex.withLock {
            preferences.kmmPreferences.putLong(ActiveBuildingId.key, buildingId)
            @Suppress("UNCHECKED_CAST")
            (preferences.flows[ActiveBuildingId.key] as MutableStateFlow<Any?>?)?.update { buildingId }
        }
    }

    fun updateBuildingConfiguration(buildingId: Long, newConfiguration: BuildingConfiguration) =
        runModifyingTransaction {
            buildingQueries.insertOrReplaceBuildingConfiguration(newConfiguration.toDBEntity(buildingId))
        }

    fun updateBuildingMetric(buildingId: Long, newMetric: JsonElement) = runModifyingTransaction {
        updateBuildingMetricWithoutTransaction(buildingId, newMetric)
    }

    /**
     * This has no transaction of its own, so callers must already be inside one, as
     * updateBuildingMetric and updateBuilding are.
     */
    private fun updateBuildingMetricWithoutTransaction(
        buildingId: Long,
        newMetric: JsonElement
    ) {
        // An unparsable metric is reported and stored as null
        val metric = runCatching {
            // The nullable serializer turns JsonNull into a null metric without failing; that is
            // how updateBuilding stores an absent metrics field.
            json.decodeFromJsonElement(BuildingMetric.serializer().nullable, newMetric)
        }.recoverCatching {
            // Rethrowing inside recoverCatching wraps the original error in a ParseException that
            // names the building, and this wrapped error is the one sent to Sentry.
            throw ParseException("Error parsing metric for building $buildingId", it)
        }.onFailure {
            SentryService.captureException(it)
        }.getOrNull()

        // A row is written even when the metric is null, with lastUpdated set to now, so a failed
        // parse replaces any earlier metric.
        buildingQueries.insertOrReplaceMetric(
            BuildingMetricDBEntity(
                buildingId = buildingId,
                metric = metric,
                lastUpdated = Clock.System.now()
            )
        )
    }

    /**
     * Converts the hierarchy form to a BuildingDTO and reuses the same full write.
     */
    fun updateBuilding(buildingHierarchyDTO: BuildingHierarchyDTO) =
        updateBuilding(buildingHierarchyDTO.toBuildingDTO())

    fun updateBuilding(buildingDTO: BuildingDTO) = runModifyingTransaction {
        // The address is written before the building row, whose addressId points at it.
        buildingQueries.insertOrReplaceAddress(buildingDTO.address.toDBEntity())
        buildingQueries.insertOrReplaceBuilding(buildingDTO.toDBEntity())
        // The configuration row gets a fresh lastUpdated here, so a snapshot taken before this
        // sync no longer matches and its rollback writes nothing.
        buildingQueries.insertOrReplaceBuildingConfiguration(buildingDTO.configuration.toDBEntity(buildingDTO.id))
        updateBuildingMetricWithoutTransaction(
            buildingDTO.id,
            buildingDTO.metrics ?: JsonNull
        )

        // A missing weather block deletes the stored row, so makeOutsideWeather later gives null
        // instead of stale values.
        if (buildingDTO.outsideWeather != null) {
            buildingQueries.insertOrReplaceOutsideWeather(buildingDTO.outsideWeather.toDBEntity(buildingDTO.id))
        } else {
            buildingQueries.deleteOutsideWeather(buildingDTO.id)
        }

        // Shared access is replaced as a whole: all rows for the building are removed and each DTO
        // entry is inserted, so an empty list leaves none.
        buildingQueries.deleteBuildingSharedAccessByBuildingId(buildingDTO.id)
        buildingDTO.sharedAccess.forEach { buildingQueries.insertBuildingSharedAccess(it.toDBEntity(buildingDTO.id)) }
    }

    fun deleteBuildingsNotInList(buildingIds: List<Long>) = runModifyingTransaction {
        buildingQueries.deleteBuildingsNotInList(buildingIds)
    }

    /**
     * Same write order and mutex use as setActiveBuilding, applied to the boolean flag.
     */
    internal suspend fun setAutomaticBuildingChange(newValue: Boolean) {
        preferences.mutex.withLock {
            preferences.kmmPreferences.putBoolean(AutomaticBuildingChange.key, newValue)
            @Suppress("UNCHECKED_CAST")
            (preferences.flows[AutomaticBuildingChange.key] as MutableStateFlow<Any?>?)?.update { newValue }
        }
    }

    /**
     * Runs inside the transaction opened by getAllBuildings and keeps only the two ids of each
     * row.
     */
    private fun getSharedAccess(buildingId: Long) =
        buildingQueries.selectSharedAccessByBuildingId(buildingId)
            .executeAsList()
            .map { SharedAccess(sharedWith = it.sharedWith, sharedBy = it.sharedBy) }

    /**
     * Only the configuration row is captured, and it is null when the building has none stored.
     */
    fun takeBuildingStateSnapshot(buildingId: Long) = buildingQueries.transactionWithResult {
        BuildingStateSnapshot(
            configuration = buildingQueries.selectBuildingConfigurationByBuildingId(buildingId)
                .executeAsOneOrNull()
        )
    }

    fun rollbackToBuildingStateSnapshot(
        buildingId: Long,
        snapshot: BuildingStateSnapshot
    ) = runModifyingTransaction {
        // Because runModifyingTransaction wraps this, the compare and the write happen in one
        // transaction, and the list reloads whether or not anything was written.
        rollbackBuildingConfigurationWithoutTransaction(
            buildingId,
            snapshot.configuration
        )
    }

    // Restores the snapshot only if the stored configuration was not changed in between
    private fun rollbackBuildingConfigurationWithoutTransaction(
        buildingId: Long,
        configuration: BuildingConfigurationDBEntity?
    ) {
        val currentConfiguration = buildingQueries.selectBuildingConfigurationByBuildingId(buildingId)
            .executeAsOneOrNull()

        // The timestamps are compared through safe calls, so if both sides are null they match. A
        // snapshot with lastUpdated L1 against a current row stamped L2 returns here, while a
        // current row still at L1 goes on to the write below.
        if (currentConfiguration?.lastUpdated != configuration?.lastUpdated) {
            return
        }

        // A null snapshot never deletes the current row; the method then just does nothing.
        configuration?.let { buildingQueries.insertOrReplaceBuildingConfiguration(it) }
    }

    /**
     * Missing joined data falls back to defaults: no metric means hasAlert false and null power
     * and consumption values, no stored timer means defaultTimer(), and minTargetTemperature is
     * always 0f.
     */
    private fun makeBuilding(building: SelectAllBuildings, sharedAccess: List<SharedAccess>) =
        Building(
            id = building.id,
            name = building.name,
            address = Address(
                id = building.addressId,
                postAddress = building.postAddress,
                lat = building.lat,
                lon = building.lon
            ),
            configuration = BuildingUIConfiguration(
                stateOn = building.stateOn,
                hasAlert = building.metric?.alerts ?: false,
                activeModeId = building.activeModeId,
                timer = building.timer?.toTimer() ?: defaultTimer(),
                manualModeTemperature = building.manualModeTemperature,
                minTargetTemperature = 0f,
                maxTargetTemperature = building.maxTargetTemperature,
                maxSurfaceTemperature = building.maxSurfaceTemperature,
                outsideTemperature = building.currentTemperature,
                timeZone = building.timezone,
                ratedPower = building.metric?.statistics?.totalRatedPower,
                actualPower = building.metric?.statistics?.totalActualPower,
                consumption = building.metric?.statistics?.totalConsumption,
                lastDayConsumption = building.metric?.statistics?.lastDayConsumption
            ),
            accessLevel = building.accessLevel,
            sharedAccess = sharedAccess,
            outsideWeather = makeOutsideWeather(
                building.currentTemperature,
                building.lowestTemperatureToday,
                building.highestTemperatureToday,
                building.updatedAt
            ),
            version = building.version
        )

    /**
     * Weather is returned only when all four values are present; current 5f, low 2f, high null
     * gives null.
     */
    private fun makeOutsideWeather(
        currentTemperature: Float?,
        lowestTemperatureToday: Float?,
        highestTemperatureToday: Float?,
        updatedAt: Instant?
    ) =
        if (currentTemperature != null
            && lowestTemperatureToday != null
            && highestTemperatureToday != null
            && updatedAt != null
        ) {
            OutsideWeather(
                currentTemperature = currentTemperature,
                lowestTemperatureToday = lowestTemperatureToday,
                highestTemperatureToday = highestTemperatureToday,
                updatedAt = updatedAt
            )
        } else null

    /**
     * Every conversion stamps lastUpdated with the current time, which is the value
     * rollbackBuildingConfigurationWithoutTransaction compares against a snapshot. A null
     * activeMode is stored as a null activeModeId.
     */
    private fun BuildingConfiguration.toDBEntity(buildingId: Long): BuildingConfigurationDBEntity =
        BuildingConfigurationDBEntity(
            buildingId = buildingId,
            stateOn = stateOn,
            activeModeId = activeMode?.id,
            manualModeTemperature = manualModeTemperature,
            maxTargetTemperature = maxTargetTemperature,
            maxSurfaceTemperature = maxSurfaceTemperature,
            lastUpdated = Clock.System.now(),
            timezone = timezone,
            timer = timer
        )

    private fun OutsideWeather.toDBEntity(buildingId: Long) = OutsideWeatherDBEntity(
        buildingId = buildingId,
        currentTemperature = currentTemperature,
        lowestTemperatureToday = lowestTemperatureToday,
        highestTemperatureToday = highestTemperatureToday,
        updatedAt = updatedAt
    )

    private fun Address.toDBEntity() = AddressDBEntity(
        id = id,
        postAddress = postAddress,
        lat = lat,
        lon = lon
    )

    /**
     * Only identity, name, address link, access level and version go into this row; configuration,
     * metric, weather and shared access are written to their own tables by updateBuilding.
     */
    private fun BuildingDTO.toDBEntity() = BuildingDBEntity(
        id = id,
        name = name,
        addressId = address.id,
        accessLevel = accessLevel,
        version = version
    )

    /**
     * Each entry keeps only the ids of the two parties, and a missing sharedBy is stored as null.
     */
    private fun SharedAccessDTO.toDBEntity(buildingId: Long) = BuildingSharedAccessDBEntity(
        buildingId = buildingId,
        sharedWith = sharedWith.id,
        sharedBy = sharedBy?.id
    )
}
