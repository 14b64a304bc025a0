/*
 * Keeps the local database in step with the server's building hierarchy, both through full pulls
 * and through updates pushed over a websocket. Constructing the service stores the instance in the
 * companion and starts a collector that decodes each hierarchy update and routes it by recipient
 * type to the thing, group, building or mode service. A full sync, started through the companion
 * or directly, first launches background uploads of saved BLE data. It then fetches the hierarchy,
 * replaces local buildings, groups, things, modes and users inside one database transaction, and
 * finally corrects the active building.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.domain.HierarchyUpdate
import com.tech.gpo.home.domain.getAllModes
import com.tech.gpo.home.domain.getAllUsers
import com.tech.gpo.home.network.api.HierarchySynchronisationAPI
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.network.client.WebsocketTopic
import com.tech.gpo.home.network.error.ConnectionException
import com.tech.gpo.home.network.error.UnauthorizedException
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingUpdateService
import com.tech.gpo.home.service.communication.command.BuildingRecipient
import com.tech.gpo.home.service.communication.command.GroupRecipient
import com.tech.gpo.home.service.communication.command.ModeRecipient
import com.tech.gpo.home.service.communication.command.ParseException
import com.tech.gpo.home.service.communication.command.ThingRecipient
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupUpdateService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingConfigurationService
import com.tech.gpo.home.service.thing.ThingMetricsService
import com.tech.gpo.home.service.thing.ThingUpdateService
import com.tech.gpo.home.utils.json
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HierarchySynchronisationService(
    private val thingBasicService: ThingBasicService,
    private val thingUpdateService: ThingUpdateService,
    private val thingConfigurationService: ThingConfigurationService,
    private val thingMetricsService: ThingMetricsService,
    private val groupBasicService: GroupBasicService,
    private val groupUpdateService: GroupUpdateService,
    private val buildingBasicService: BuildingBasicService,
    private val buildingUpdateService: BuildingUpdateService,
    private val modeService: ModeService,
    private val userService: UserService,
    private val websocketService: WebsocketService,
    private val hierarchySynchronisationAPI: HierarchySynchronisationAPI,
    private val authenticationService: AuthenticationService,
    private val database: AppDatabase
) {

    companion object {
        /**
         * Set by init to the most recently constructed instance, and read by the companion's
         * synchroniseHierarchy.
         */
        private lateinit var hierarchySynchronisationService: HierarchySynchronisationService
        private val localScope = CoroutineScope(Dispatchers.IO)

        /**
         * Entry point usable without a reference to the service; the returned Job lets callers
         * join or cancel. If no instance has been constructed yet, the job finishes without doing
         * anything.
         */
        fun synchroniseHierarchy(): Job {
            return localScope.launch {
                // Nothing to do until a service instance has been created
                if (::hierarchySynchronisationService.isInitialized) {
                    hierarchySynchronisationService.synchroniseHierarchy()
                }
            }
        }
    }

    init {
        hierarchySynchronisationService = this
        // The collector runs in GlobalScope rather than localScope, so it lives for the process.
        // Each constructed instance adds its own subscription.
        GlobalScope.launch {
            websocketService.subscribe(WebsocketTopic.HIERARCHY_UPDATE).collect { message ->
                val bodyAsText = message.bodyAsText
                // A decoding failure is wrapped in a ParseException carrying the raw body and
                // reported to Sentry. That message is then dropped and collection continues with
                // the next one.
                runCatching { json.decodeFromString(HierarchyUpdate.serializer(), bodyAsText) }
                    .fold(
                        onSuccess = { Result.success(it) },
                        onFailure = {
                            Result.failure(
                                ParseException("Error parsing hierarchy update: ${message.bodyAsText}", it)
                            )
                        }
                    )
                    .onFailure { SentryService.captureException(it) }
                    .onSuccess { update ->
                        Napier.d { "Received hierarchy update: $update" }
                        val recipient = update.recipient
                        // Things are addressed by serial and the other recipients by id. Any other
                        // recipient type matches no branch and is ignored.
                        when (recipient) {
                            is ThingRecipient -> thingUpdateService.processThingUpdate(
                                recipient.serial, update.type
                            )

                            is GroupRecipient -> groupUpdateService.processGroupUpdate(
                                recipient.id, update.type
                            )

                            is BuildingRecipient -> buildingUpdateService.processBuildingUpdate(
                                recipient.id, update.type
                            )

                            is ModeRecipient -> modeService.processModeUpdate(
                                recipient.id, update.type
                            )
                        }
                    }
            }
        }
    }

    suspend fun synchroniseHierarchy() {
        // Without a token the sync is skipped silently, before any upload or fetch.
        if (!authenticationService.hasToken()) {
            return
        }
        // The uploads are launched on localScope and not awaited, so they may still be running, or
        // not yet started, when the hierarchy fetch begins.
        asyncUploadLocalData()
        hierarchySynchronisationAPI.getHierarchy()
            .onFailure { throwable ->
                Napier.d { "Error retrieving hierarchy: $throwable" }
                // Connection and authorization failures are treated as expected and only logged;
                // every other error is also reported to Sentry.
                if (throwable !is ConnectionException && throwable !is UnauthorizedException) {
                    SentryService.captureException(
                        RuntimeException(
                            "Error retrieving hierarchy: $throwable", throwable
                        )
                    )
                }
            }
            .onSuccess { synchData ->
                val buildings = synchData.buildings
                val groups = buildings.flatMap { it.groups }
                // A thing can sit directly on a building or inside a group, so both sources are
                // combined. Duplicates are not removed here.
                val things = buildings.flatMap { it.things } + groups.flatMap { it.things }
                val modes = synchData.modes
                // Modes referenced from building configurations join the top-level list so the
                // delete step does not remove them. distinctBy keeps the first occurrence of each
                // id.
                val modesInConfigurations = buildings.flatMap { building ->
                    building.getAllModes()
                }.distinctBy { it.id }
                val users = buildings.flatMap { building ->
                    building.getAllUsers()
                }
                // A failing transaction is caught and only logged through result, and the
                // active-building check below still runs.
                val result = runCatching {
                    database.transaction {
                        buildingBasicService.deleteBuildingsNotInListLocally(buildings.map { it.id })
                        groupBasicService.deleteGroupsNotInListLocally(groups.map { it.id })
                        thingBasicService.deleteThingsNotInListLocally(things.map { it.id })
                        modeService.deleteModesNotInListLocally((modes + modesInConfigurations).map { it.id })
                        // Only top-level modes are written back; configuration modes are merely
                        // protected from deletion.
                        modes.forEach { modeService.updateModeLocally(it) }
                        users.forEach { userService.saveUserLocally(it) }
                        buildings.forEach { buildingUpdateService.saveBuildingLocally(it) }
                    }
                }
                val buildingIds = buildings.map { it.id }
                val activeBuildingId = buildingBasicService.activeBuilding.value
                // If there is no active building, or it is no longer on the server, the first
                // fetched building becomes active. For example, active id 7 with fetched ids [3,
                // 5] switches to 3. With an empty building list the active building stays
                // unchanged.
                if (activeBuildingId?.id !in buildingIds) {
                    buildings.firstOrNull()?.let {
                        buildingBasicService.setActiveBuilding(it.id)
                    }
                }

                Napier.d { "Synchronization result: $result" }
            }
    }

    private fun asyncUploadLocalData() {
        localScope.launch {
            // Both uploads run one after the other in the same coroutine, so if the first throws,
            // the second does not run.
            thingConfigurationService.uploadAndClearSavedThingBLEConfigurations()
            thingMetricsService.uploadAndClearSavedBLEMetrics()
        }
    }
}
