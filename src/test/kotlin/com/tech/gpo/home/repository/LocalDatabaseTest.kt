/*
 * Runs the repositories over a real AppDatabase under Robolectric and reads back what they store,
 * partly through raw calls on the generated query objects. Small factories build a building, a
 * group and a thing DTO with fixed values. The tests cover the flows' current values, cascaded
 * deletes, merged thing configuration, modes, device tokens per serial and the migration from
 * version 1. The migration test compares a schema listing from a fresh driver with one taken after
 * the tables are rolled back and the database is reopened.
 */
package com.tech.gpo.home.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.Address
import com.tech.gpo.home.domain.BuildingDTO
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.GroupDTO
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.HourlyTemperatureDTO
import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.ScheduleDTO
import com.tech.gpo.home.domain.SharedAccess
import com.tech.gpo.home.domain.SharedAccessDTO
import com.tech.gpo.home.domain.ThingDTO
import com.tech.gpo.home.domain.ThingModel
import com.tech.gpo.home.domain.ThingStatus
import com.tech.gpo.home.domain.User
import com.tech.gpo.home.domain.configuration.BuildingConfiguration
import com.tech.gpo.home.domain.configuration.GroupConfiguration
import com.tech.gpo.home.domain.configuration.ThingLocalConfiguration
import com.tech.gpo.home.repository.preferences.KMMPreferences
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.utils.json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.keystore.installAndroidKeyStore

/**
 * The real AppDatabase on AndroidSqliteDriver, created the way the app creates it, under the
 * repositories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalDatabaseTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = createDatabase(DatabaseDriverFactory(context))

    @Before
    fun installKeyStore() = installAndroidKeyStore()

    private fun buildingRepository() = BuildingRepository(database, Preferences(KMMPreferences(context)))

    /**
     * The address id is ten times the building id, so building 1 has address 10 at Street 1. The
     * metrics JSON feeds the alert flag and the rated power read back in the first test, and the
     * shared access points at user 7.
     */
    private fun building(id: Long, name: String) = BuildingDTO(
        id = id,
        name = name,
        address = Address(id = id * 10, postAddress = "Street $id"),
        configuration = BuildingConfiguration(stateOn = true, manualModeTemperature = 21.5f, timezone = "Europe/Riga"),
        metrics = json.parseToJsonElement("""{"alerts":true,"statistics":{"totalRatedPower":1500.0}}"""),
        sharedAccess = listOf(SharedAccessDTO(sharedWith = User(id = 7, email = "a@b.c", langKey = "en"))),
        accessLevel = AccessLevel.OWNER,
        version = 1,
    )

    private fun group(id: Long, buildingId: Long) = GroupDTO(
        id = id,
        name = "Group $id",
        buildingId = buildingId,
        configuration = GroupConfiguration(stateOn = false, manualModeTemperature = 19f),
        sharedAccess = emptyList(),
        accessLevel = AccessLevel.OWNER,
        online = true,
        version = 1,
    )

    private fun thing(id: Long, groupId: Long?, buildingId: Long) = ThingDTO(
        id = id,
        serial = "SERIAL$id",
        name = "Panel $id",
        groupId = groupId,
        buildingId = buildingId,
        status = ThingStatus.ASSIGNED,
        connectionStatus = ConnectionStatus.CONNECTED_MQTT,
        accessLevel = AccessLevel.OWNER,
        sharedAccess = emptyList(),
        thingModel = ThingModel(id = 1, name = "Panel", params = JsonObject(emptyMap())),
        online = true,
        version = 3,
    )

    /**
     * User 7 is stored before a building whose shared access names that user; the other tests drop
     * sharedAccess and skip this step.
     */
    private fun storeUser() = UserRepository(database).updateUser(User(id = 7, email = "a@b.c", langKey = "en"))

    @Test
    fun buildingsReadBackWithConfigurationAndMetricsAndThoseMissingFromTheSyncedListAreDeleted() {
        val repository = buildingRepository()
        storeUser()
        repository.updateBuilding(building(1, "Home")).getOrThrow()
        repository.updateBuilding(building(2, "Cottage")).getOrThrow()
        // A second synchronisation of the same building replaces its rows.
        repository.updateBuilding(building(1, "Home")).getOrThrow()

        val home = repository.buildings.value.single { it.id == 1L }
        assertEquals("Street 1", home.address.postAddress)
        assertEquals(true, home.configuration.stateOn)
        assertEquals(21.5f, home.configuration.manualModeTemperature)
        assertEquals("Europe/Riga", home.configuration.timeZone)
        // hasAlert and ratedPower are not set in the DTO's configuration; they come from the
        // alerts and totalRatedPower entries of the metrics JSON.
        assertEquals(true, home.configuration.hasAlert)
        assertEquals(1500f, home.configuration.ratedPower)
        // Only the shared user's id survives, and sharedBy is null because the DTO gave none.
        assertEquals(listOf(SharedAccess(sharedWith = 7, sharedBy = null)), home.sharedAccess)

        // The list holds the ids to keep, so building 1 goes and building 2 stays.
        repository.deleteBuildingsNotInList(listOf(2)).getOrThrow()
        assertEquals(listOf(2L), repository.buildings.value.map { it.id })
    }

    @Test
    fun deletingAGroupUnassignsItsThingsAndDeletingABuildingRemovesItsGroupsAndThings() {
        buildingRepository().updateBuilding(building(1, "Home").copy(sharedAccess = emptyList())).getOrThrow()
        val groups = GroupRepository(database)
        val things = ThingRepository(database)
        groups.updateGroup(group(5, buildingId = 1)).getOrThrow()
        groups.updateGroup(group(6, buildingId = 1)).getOrThrow()
        // Thing 11 sits in group 5, which the delete below leaves it without.
        things.updateThing(thing(11, groupId = 5, buildingId = 1)).getOrThrow()
        // A group of a building that is not stored is refused.
        assertTrue(groups.updateGroup(group(9, buildingId = 99)).exceptionOrNull() is GroupBuildingNotFoundException)
        assertEquals(19f, groups.groups.value.single { it.id == 5L }.configuration.manualModeTemperature)

        groups.deleteGroup(5).getOrThrow()
        assertEquals(listOf(6L), groups.groups.value.map { it.id })
        // The thing row itself stays, read back by serial with a null groupId.
        assertNull(database.thingQueries.selectThingBySerial("SERIAL11").executeAsOne().groupId)

        // The building is deleted through the raw query, not a repository, yet its groups and
        // things disappear too, so the database itself removes them.
        database.buildingQueries.deleteBuildingById(1)
        assertTrue(database.groupQueries.selectAllGroups().executeAsList().isEmpty())
        assertTrue(database.thingQueries.selectAllThings().executeAsList().isEmpty())
    }

    @Test
    fun thingLocalConfigurationIsMergedAndReadBack() {
        buildingRepository().updateBuilding(building(1, "Home").copy(sharedAccess = emptyList())).getOrThrow()
        val things = ThingRepository(database)
        things.updateThing(thing(11, groupId = null, buildingId = 1)).getOrThrow()
        val configuration = ThingLocalConfiguration.EMPTY_CONFIGURATION
        // The first merge addresses the thing by serial and the second by id; both reach the same
        // row.
        things.mergeThingConfiguration("SERIAL11", configuration.copy(stateOn = true, pin = "1234", manualModeTemperature = 22f)).getOrThrow()
        // A null field in a later merge keeps the stored value.
        things.mergeThingConfiguration(11L, configuration.copy(maxSurfaceTemperature = 60f)).getOrThrow()

        // The stored configuration now carries fields from both merges: stateOn and 22 from the
        // first, 60 from the second.
        val stored = things.getThingConfigurationBySerial("SERIAL11")!!
        assertEquals(true, stored.stateOn)
        assertEquals(22f, stored.manualModeTemperature)
        assertEquals(60f, stored.maxSurfaceTemperature)
        assertEquals("1234", things.getThingPin("SERIAL11"))
        // The only thing reads back as a HeatingPanel whose configuration reflects the merges, and
        // the DTO's connection status is kept.
        val panel = things.things.value.single() as HeatingPanel
        assertEquals(true, panel.configuration.stateOn)
        assertEquals(ConnectionStatus.CONNECTED_MQTT, panel.connectionStatus)
    }

    @Test
    fun modesReadBackAndThoseMissingFromTheSyncedListAreDeleted() {
        val modes = ModeRepository(database)
        // Mask 5 with one interval from 27000 to 36000 seconds, that is 7:30 to 10:00, at 21.
        val schedules = listOf(ScheduleDTO(days = 5, intervals = listOf(HourlyTemperatureDTO(from = 27000, to = 36000, temperature = 21))))
        val mode = ModeDTO(id = 3, ownerId = 7, predictable = false, editable = true, name = mapOf("en" to "Work"), emoji = 0x1F3E0, type = ModeType.CUSTOM, schedules = schedules, version = 2)
        modes.updateMode(mode).getOrThrow()
        modes.updateMode(mode.copy(id = 4)).getOrThrow()
        // A mode from a configuration keeps the editable flag stored for it.
        modes.updateModeFromConfiguration(mode.copy(editable = false, name = mapOf("en" to "Office"))).getOrThrow()

        // The stored mode equals the original except for the new name, so editable stays true and
        // every other field round-trips.
        assertEquals(mode.copy(name = mapOf("en" to "Office")), modes.getModeDTOById(3))
        assertEquals(listOf(3, 4), modes.allModes.value.map { it.id })
        // Only the listed ids survive, leaving mode 4.
        modes.deleteModesNotInList(listOf(4)).getOrThrow()
        assertEquals(listOf(4), modes.allModes.value.map { it.id })
    }

    @Test
    fun deviceTokensAreReplacedPerSerial() {
        val tokens = DeviceAuthenticationRepository(database)
        tokens.saveToken("SERIAL1", "old")
        // A second save for the same serial replaces the first token instead of adding one.
        tokens.saveToken("SERIAL1", "new")
        assertEquals("new", tokens.getTokenBySerial("SERIAL1"))
        // An unknown serial reads as null.
        assertNull(tokens.getTokenBySerial("SERIAL2"))
    }

    @Test
    fun aVersionOneDatabaseIsMigratedToTheShapeOfAFreshOne() {
        // A driver from the factory opens the database at the current schema, so this listing is
        // the target shape.
        val driver = DatabaseDriverFactory(context).createDriver()
        val fresh = schemaOf(driver)
        // Back to version 1: without the tables, the column and the trigger that the steps add.
        listOf(
            "DROP TABLE WifiPasswordDBEntity",
            "DROP TABLE ThingBLEMetricsDBEntity",
            "DROP TABLE ThingBLEConfigurationDBEntity",
            "DROP TRIGGER onBuildingDelete",
            "DROP TABLE ModeDBEntity",
            "CREATE TABLE ModeDBEntity(id INTEGER NOT NULL PRIMARY KEY, ownerId INTEGER NOT NULL, predictable INTEGER NOT NULL, " +
                "name TEXT NOT NULL, emoji INTEGER NOT NULL, type TEXT NOT NULL, schedules TEXT NOT NULL, version INTEGER NOT NULL)",
            "PRAGMA user_version = 1",
        ).forEach { driver.execute(null, it, 0) }
        // Closing lets the next driver reopen the file and run the migration steps.
        driver.close()

        // The migrated listing has to match the fresh one line for line.
        assertEquals(fresh, schemaOf(DatabaseDriverFactory(context).createDriver()))
    }

    // Every column of every table, and every trigger's text.
    private fun schemaOf(driver: SqlDriver): List<String> = listOf(
        """SELECT m.name || '.' || p.name || ' ' || p.type || ' ' || p."notnull" || ' ' || p.pk
            FROM sqlite_master m JOIN pragma_table_info(m.name) p WHERE m.type = 'table' ORDER BY m.name, p.cid""",
        "SELECT name || ': ' || sql FROM sqlite_master WHERE type = 'trigger' ORDER BY name",
    ).flatMap { sql ->
        driver.executeQuery(null, sql, { cursor ->
            QueryResult.Value(buildList { while (cursor.next().value) add(cursor.getString(0)!!) })
        }, 0).value
    }
}
