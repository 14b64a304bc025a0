/*
 * Defines the concrete SQLDelight database behind AppDatabase: one SqlDriver is shared by a
 * transaction base and by eight query objects, five of which also receive the column adapters of
 * the tables they read. The nested Schema object builds a fresh database at version 10 through
 * create(), or upgrades an older one through migrate(). migrate() splits the upgrade range at each
 * caller callback and hands each slice to migrateInternal(), which runs numbered steps in
 * ascending order. The two KClass<AppDatabase> extensions at the end let callers reach the schema
 * and build an instance without naming this internal class.
 */
@file:JvmName("AppDatabaseImplKt")

package com.tech.gpo.home.shared

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.BuildingConfigurationDBEntity
import com.tech.gpo.home.BuildingDBEntity
import com.tech.gpo.home.BuildingMetricDBEntity
import com.tech.gpo.home.BuildingQueries
import com.tech.gpo.home.BuildingSharedAccessDBEntity
import com.tech.gpo.home.CompanyQueries
import com.tech.gpo.home.DeviceAuthenticationQueries
import com.tech.gpo.home.GroupConfigurationDBEntity
import com.tech.gpo.home.GroupDBEntity
import com.tech.gpo.home.GroupMetricDBEntity
import com.tech.gpo.home.GroupQueries
import com.tech.gpo.home.GroupSharedAccessDBEntity
import com.tech.gpo.home.ModeDBEntity
import com.tech.gpo.home.ModeQueries
import com.tech.gpo.home.OutsideWeatherDBEntity
import com.tech.gpo.home.ThingBLEConfigurationDBEntity
import com.tech.gpo.home.ThingBLEMetricsDBEntity
import com.tech.gpo.home.ThingDBEntity
import com.tech.gpo.home.ThingLocalConfigurationDBEntity
import com.tech.gpo.home.ThingMetricDBEntity
import com.tech.gpo.home.ThingModelDBEntity
import com.tech.gpo.home.ThingQueries
import com.tech.gpo.home.ThingSharedAccessDBEntity
import com.tech.gpo.home.UserDBEntity
import com.tech.gpo.home.UserQueries
import com.tech.gpo.home.WifiPasswordQueries
import kotlin.reflect.KClass

/**
 * Each of the eighteen adapter parameters is forwarded to exactly one query object below, and
 * nothing else keeps a reference to them. Extending TransacterImpl with the same driver the query
 * objects use means transactions opened on this database cover statements issued through any of
 * those query objects.
 */
internal class AppDatabaseImpl(
  driver: SqlDriver,
  BuildingConfigurationDBEntityAdapter: BuildingConfigurationDBEntity.Adapter,
  BuildingDBEntityAdapter: BuildingDBEntity.Adapter,
  BuildingMetricDBEntityAdapter: BuildingMetricDBEntity.Adapter,
  BuildingSharedAccessDBEntityAdapter: BuildingSharedAccessDBEntity.Adapter,
  GroupConfigurationDBEntityAdapter: GroupConfigurationDBEntity.Adapter,
  GroupDBEntityAdapter: GroupDBEntity.Adapter,
  GroupMetricDBEntityAdapter: GroupMetricDBEntity.Adapter,
  GroupSharedAccessDBEntityAdapter: GroupSharedAccessDBEntity.Adapter,
  ModeDBEntityAdapter: ModeDBEntity.Adapter,
  OutsideWeatherDBEntityAdapter: OutsideWeatherDBEntity.Adapter,
  ThingBLEConfigurationDBEntityAdapter: ThingBLEConfigurationDBEntity.Adapter,
  ThingBLEMetricsDBEntityAdapter: ThingBLEMetricsDBEntity.Adapter,
  ThingDBEntityAdapter: ThingDBEntity.Adapter,
  ThingLocalConfigurationDBEntityAdapter: ThingLocalConfigurationDBEntity.Adapter,
  ThingMetricDBEntityAdapter: ThingMetricDBEntity.Adapter,
  ThingModelDBEntityAdapter: ThingModelDBEntity.Adapter,
  ThingSharedAccessDBEntityAdapter: ThingSharedAccessDBEntity.Adapter,
  UserDBEntityAdapter: UserDBEntity.Adapter,
) : TransacterImpl(driver), AppDatabase {
  /**
   * Five adapters go to the building queries, including the one for OutsideWeatherDBEntity,
   * because those queries read the weather table alongside the building tables.
   */
  override val buildingQueries: BuildingQueries = BuildingQueries(driver,
      BuildingSharedAccessDBEntityAdapter, BuildingConfigurationDBEntityAdapter,
      BuildingMetricDBEntityAdapter, OutsideWeatherDBEntityAdapter, BuildingDBEntityAdapter)

  /**
   * Company, device-authentication and Wi-Fi password queries take only the driver, so their
   * tables need no adapters.
   */
  override val companyQueries: CompanyQueries = CompanyQueries(driver)

  override val deviceAuthenticationQueries: DeviceAuthenticationQueries =
      DeviceAuthenticationQueries(driver)

  /**
   * Group queries receive the four group-table adapters, covering shared access, the group row,
   * configuration and metrics.
   */
  override val groupQueries: GroupQueries = GroupQueries(driver, GroupSharedAccessDBEntityAdapter,
      GroupDBEntityAdapter, GroupConfigurationDBEntityAdapter, GroupMetricDBEntityAdapter)

  /**
   * Each query object is built once, when the database object is constructed, and the same
   * instance is returned on every access.
   */
  override val modeQueries: ModeQueries = ModeQueries(driver, ModeDBEntityAdapter)

  /**
   * Thing queries get seven adapters, which is the largest set. Besides the thing row,
   * configuration and metrics, this set includes ThingModelDBEntity and both BLE tables. Those
   * tables are keyed by serial or by model id rather than by thing id.
   */
  override val thingQueries: ThingQueries = ThingQueries(driver, ThingSharedAccessDBEntityAdapter,
      ThingDBEntityAdapter, ThingModelDBEntityAdapter, ThingLocalConfigurationDBEntityAdapter,
      ThingBLEConfigurationDBEntityAdapter, ThingBLEMetricsDBEntityAdapter, ThingMetricDBEntityAdapter)

  /**
   * User queries need only the user-table adapter. The user table is referenced by the
   * shared-access tables and by the owner column on things.
   */
  override val userQueries: UserQueries = UserQueries(driver, UserDBEntityAdapter)

  override val wifiPasswordQueries: WifiPasswordQueries = WifiPasswordQueries(driver)

  /**
   * Holds the schema as a singleton so the extension property at the end of the file can return it
   * without building a database instance.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Must equal the number of the last migration step in migrateInternal plus one. With steps
    // numbered 1 through 9, the schema version is 10; adding a step means raising this value.
    override val version: Long
      get() = 10

    // Creates every table at its current shape directly, without replaying migrations. Each
    // execute call passes a null identifier, so no statement is cached, and 0 as the parameter
    // count, so nothing is bound. Triggers are created last because they refer to tables that must
    // already exist.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // addressId points at AddressDBEntity, which is created a few statements later; SQLite
      // accepts a forward reference in a REFERENCES clause at creation time.
      driver.execute(null, """
          |CREATE TABLE BuildingDBEntity(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    addressId INTEGER REFERENCES AddressDBEntity(id) NOT NULL,
          |    accessLevel TEXT NOT NULL,
          |    version INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // Each building has at most one configuration row, since buildingId is the primary key;
      // every setting column is nullable, so a row can exist with only some values known.
      driver.execute(null, """
          |CREATE TABLE BuildingConfigurationDBEntity(
          |    buildingId INTEGER NOT NULL PRIMARY KEY REFERENCES BuildingDBEntity(id),
          |    stateOn INTEGER,
          |    activeModeId INTEGER,
          |    manualModeTemperature REAL,
          |    maxTargetTemperature REAL,
          |    maxSurfaceTemperature REAL,
          |--  last update from server, excludes local updates
          |    lastUpdated INTEGER,
          |    timezone TEXT,
          |    timer TEXT
          |)
          """.trimMargin(), 0)
      // One metric row per building, keyed by buildingId, with the metric kept as text.
      driver.execute(null, """
          |CREATE TABLE BuildingMetricDBEntity(
          |    buildingId INTEGER NOT NULL PRIMARY KEY REFERENCES BuildingDBEntity(id),
          |    metric TEXT,
          |--  last update from server, excludes local updates
          |    lastUpdated INTEGER
          |)
          """.trimMargin(), 0)
      // Unlike the configuration and metric tables, every weather column is NOT NULL, so a weather
      // row must be written with all three temperatures and updatedAt at once.
      driver.execute(null, """
          |CREATE TABLE OutsideWeatherDBEntity(
          |    buildingId INTEGER NOT NULL PRIMARY KEY REFERENCES BuildingDBEntity(id),
          |    currentTemperature REAL NOT NULL,
          |    lowestTemperatureToday REAL NOT NULL,
          |    highestTemperatureToday REAL NOT NULL,
          |    updatedAt INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // The composite key allows many share rows per building. Each row is identified by who the
      // building was shared with and who shared it, and sharedBy is the one nullable column in the
      // key.
      driver.execute(null, """
          |CREATE TABLE BuildingSharedAccessDBEntity(
          |    buildingId INTEGER NOT NULL REFERENCES BuildingDBEntity(id),
          |    sharedWith INTEGER NOT NULL REFERENCES UserDBEntity(id),
          |    sharedBy INTEGER REFERENCES UserDBEntity(id),
          |    PRIMARY KEY (buildingId, sharedWith, sharedBy)
          |)
          """.trimMargin(), 0)
      // AddressDBEntity has no adapter and no query class passed in the constructor.
      driver.execute(null, """
          |CREATE TABLE AddressDBEntity(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    postAddress TEXT,
          |    lat REAL,
          |    lon REAL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE CompanyDBEntity(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    legalAddress TEXT,
          |    actualAddress TEXT,
          |    logo BLOB
          |)
          """.trimMargin(), 0)
      // Keyed by serial text, so storing a token for a serial that already has one conflicts with
      // the existing row; whether that row is replaced depends on the insert statement used by the
      // queries.
      driver.execute(null, """
          |CREATE TABLE DeviceAuthentication(
          |    serial TEXT NOT NULL PRIMARY KEY,
          |    token TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Every group belongs to a building through a NOT NULL buildingId, which onBuildingDelete
      // relies on to find the groups to remove.
      driver.execute(null, """
          |CREATE TABLE GroupDBEntity(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    buildingId INTEGER NOT NULL REFERENCES BuildingDBEntity(id),
          |    accessLevel TEXT NOT NULL,
          |    online INTEGER NOT NULL,
          |    version INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE GroupConfigurationDBEntity(
          |    groupId INTEGER NOT NULL PRIMARY KEY REFERENCES GroupDBEntity(id),
          |    stateOn INTEGER,
          |    activeModeId INTEGER,
          |    manualModeTemperature REAL,
          |    maxTargetTemperature REAL,
          |    maxSurfaceTemperature REAL,
          |--  last update from server, excludes local updates
          |    lastUpdated INTEGER,
          |    timer TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE GroupMetricDBEntity (
          |    groupId INTEGER NOT NULL PRIMARY KEY REFERENCES GroupDBEntity(id),
          |    metric TEXT,
          |--  last update from server, excludes local updates
          |    lastUpdated INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE GroupSharedAccessDBEntity(
          |    groupId INTEGER NOT NULL REFERENCES GroupDBEntity(id),
          |    sharedWith INTEGER NOT NULL REFERENCES UserDBEntity(id),
          |    sharedBy INTEGER REFERENCES UserDBEntity(id),
          |    PRIMARY KEY (groupId, sharedWith, sharedBy)
          |)
          """.trimMargin(), 0)
      // ModeDBEntity has no foreign keys and no trigger, so deleting a building, group or thing
      // leaves mode rows untouched.
      driver.execute(null, """
          |CREATE TABLE ModeDBEntity(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    ownerId INTEGER NOT NULL,
          |    predictable INTEGER NOT NULL,
          |    name TEXT NOT NULL,
          |    emoji INTEGER NOT NULL,
          |    type TEXT NOT NULL,
          |    schedules TEXT NOT NULL,
          |    version INTEGER NOT NULL,
          |    editable INTEGER
          |)
          """.trimMargin(), 0)
      // Things carry both an integer id and a UNIQUE serial. Child tables key on one or the other:
      // the configuration, metric and share tables use thingId, and the two BLE tables use serial.
      // groupId is nullable so that onGroupDelete can detach a thing instead of deleting it.
      driver.execute(null, """
          |CREATE TABLE ThingDBEntity(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    serial TEXT UNIQUE NOT NULL,
          |    name TEXT NOT NULL,
          |    groupId INTEGER REFERENCES GroupDBEntity(id),
          |    buildingId INTEGER NOT NULL REFERENCES BuildingDBEntity(id),
          |    ownerId INTEGER REFERENCES UserDBEntity(id),
          |    companyId INTEGER REFERENCES CompanyDBEntity(id),
          |    status TEXT NOT NULL,
          |    firstConnectionTime INTEGER,
          |    mostRecentConnectionTime INTEGER,
          |    mainConnectionType TEXT,
          |    wifiNetwork TEXT,
          |    connectionStatus TEXT NOT NULL,
          |    upstreamConfiguration TEXT,
          |    downstreamConfiguration TEXT,
          |    accessLevel TEXT NOT NULL,
          |    thingModelId INTEGER REFERENCES ThingModelDBEntity(id) NOT NULL,
          |    online INTEGER NOT NULL,
          |    version INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // The last three columns, lastUpdated, timer and version, come from later migration steps. A
      // database that was upgraded and one that was freshly created end up with the same column
      // list, though the upgraded one has them in the order the steps added them.
      driver.execute(null, """
          |CREATE TABLE ThingLocalConfigurationDBEntity(
          |    thingId INTEGER NOT NULL PRIMARY KEY REFERENCES ThingDBEntity(id),
          |    stateOn INTEGER,
          |    activeModeId INTEGER,
          |    manualModeTemperature REAL,
          |    maxDefinedTemperature REAL,
          |    maxSurfaceTemperature REAL,
          |    pin TEXT,
          |    firmwareVersion TEXT,
          |--  last update from server, excludes local updates
          |    lastUpdated INTEGER,
          |    timer TEXT,
          |    version INTEGER
          |)
          """.trimMargin(), 0)
      // Keyed by serial, so each thing holds at most one BLE configuration.
      driver.execute(null, """
          |CREATE TABLE ThingBLEConfigurationDBEntity(
          |    serial TEXT NOT NULL PRIMARY KEY REFERENCES ThingDBEntity(serial),
          |    configuration TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE ThingMetricDBEntity(
          |    thingId INTEGER NOT NULL PRIMARY KEY REFERENCES ThingDBEntity(id),
          |    metric TEXT,
          |--  last update from server, excludes local updates
          |    lastUpdated INTEGER
          |)
          """.trimMargin(), 0)
      // The key pairs serial with receivedOn, so one thing can hold many metric snapshots as long
      // as each has a distinct receivedOn value.
      driver.execute(null, """
          |CREATE TABLE ThingBLEMetricsDBEntity(
          |    serial TEXT NOT NULL REFERENCES ThingDBEntity(serial),
          |    metrics TEXT NOT NULL,
          |    receivedOn INTEGER NOT NULL,
          |    PRIMARY KEY (serial, receivedOn)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE ThingModelDBEntity(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    description TEXT NOT NULL,
          |    params TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE ThingSharedAccessDBEntity(
          |    thingId INTEGER NOT NULL REFERENCES ThingDBEntity(id),
          |    sharedWith INTEGER NOT NULL REFERENCES UserDBEntity(id),
          |    sharedBy INTEGER REFERENCES UserDBEntity(id),
          |    PRIMARY KEY (thingId, sharedWith, sharedBy)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE UserDBEntity(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    email TEXT NOT NULL,
          |    firstName TEXT,
          |    lastName TEXT,
          |    langKey TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE WifiPasswordDBEntity(
          |    ssid TEXT NOT NULL PRIMARY KEY,
          |    password TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Things are deleted before groups. Each removed thing fires onThingDelete, which clears
      // that thing's child rows. The removed groups then fire onGroupDelete, which clears the
      // group children. Only after that are the building's own child rows removed.
      driver.execute(null, """
          |CREATE TRIGGER onBuildingDelete
          |BEFORE DELETE ON BuildingDBEntity
          |BEGIN
          |    DELETE FROM ThingDBEntity WHERE buildingId = old.id;
          |    DELETE FROM GroupDBEntity WHERE buildingId = old.id;
          |
          |    DELETE FROM BuildingConfigurationDBEntity WHERE buildingId = old.id;
          |    DELETE FROM BuildingMetricDBEntity WHERE buildingId = old.id;
          |    DELETE FROM OutsideWeatherDBEntity WHERE buildingId = old.id;
          |    DELETE FROM BuildingSharedAccessDBEntity WHERE buildingId = old.id;
          |END
          """.trimMargin(), 0)
      // Things in the group are kept and detached by setting groupId to NULL. Only the group's
      // configuration, metric and share rows are deleted.
      driver.execute(null, """
          |CREATE TRIGGER onGroupDelete
          |BEFORE DELETE ON GroupDBEntity
          |BEGIN
          |    UPDATE ThingDBEntity SET groupId = NULL WHERE groupId = old.id;
          |
          |    DELETE FROM GroupConfigurationDBEntity WHERE groupId = old.id;
          |    DELETE FROM GroupMetricDBEntity WHERE groupId = old.id;
          |    DELETE FROM GroupSharedAccessDBEntity WHERE groupId = old.id;
          |END
          """.trimMargin(), 0)
      // Clears every child table of a thing. The id-keyed tables match on old.id, and the two BLE
      // tables match on old.serial.
      driver.execute(null, """
          |CREATE TRIGGER onThingDelete
          |BEFORE DELETE ON ThingDBEntity
          |BEGIN
          |    DELETE FROM ThingLocalConfigurationDBEntity WHERE thingId = old.id;
          |    DELETE FROM ThingBLEConfigurationDBEntity WHERE serial = old.serial;
          |    DELETE FROM ThingMetricDBEntity WHERE thingId = old.id;
          |    DELETE FROM ThingBLEMetricsDBEntity WHERE serial = old.serial;
          |    DELETE FROM ThingSharedAccessDBEntity WHERE thingId = old.id;
          |END
          """.trimMargin(), 0)
      // QueryResult.Unit wraps the synchronous result that SqlSchema<QueryResult.Value<Unit>>
      // requires.
      return QueryResult.Unit
    }

    // Callbacks let a caller run code on the database between numbered steps. A callback with
    // afterVersion v runs right after the step that moves the schema from v to v+1.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> {
      // Tracks the version the database has reached so far, starting from oldVersion and advancing
      // past each callback.
      var lastVersion = oldVersion
      // The filter is evaluated once, before the loop, against oldVersion. Worked example:
      // oldVersion 3, newVersion 10, callbacks at 2 and 5. The callback at 2 is dropped; the one
      // at 5 triggers migrateInternal(3, 6), which runs steps 3 to 5, then its block runs, and
      // lastVersion becomes 6.
      callbacks.filter { it.afterVersion >= lastVersion && it.afterVersion < newVersion }
          .sortedBy { it.afterVersion }
          .forEach { callback ->
        migrateInternal(driver, lastVersion, callback.afterVersion + 1)
        // The callback sees the database after step afterVersion has been applied and before any
        // later step.
        callback.block(driver)
        // A later callback's slice starts where this one ended, so no step runs twice. With two
        // callbacks sharing the same afterVersion, the second slice is empty, for example
        // migrateInternal(6, 6), and only its block runs.
        lastVersion = callback.afterVersion + 1
      }
      // Runs the steps left after the last callback. In the example above, this is
      // migrateInternal(6, 10), covering steps 6 to 9. With no callbacks, this single call does
      // the whole upgrade.
      if (lastVersion < newVersion) migrateInternal(driver, lastVersion, newVersion)

      return QueryResult.Unit
    }

    // Step k runs when oldVersion <= k < newVersion and moves the schema from version k to k+1.
    // The checks are in ascending order, so one call applies a contiguous run of steps. For
    // example, oldVersion 1 and newVersion 10 runs all nine.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long
    ): QueryResult.Value<Unit> {
      // Step 1 rebuilds the building, group and thing child tables and the thing and group tables.
      // BuildingDBEntity, UserDBEntity, ModeDBEntity, CompanyDBEntity and AddressDBEntity are not
      // dropped, so their rows survive. Rows in the dropped tables are lost.
      if (oldVersion <= 1 && newVersion > 1) {
        // Child tables are dropped before ThingDBEntity and before GroupDBEntity, which their
        // REFERENCES clauses point at. Dropping ThingDBEntity and GroupDBEntity also removes any
        // triggers defined on them.
        driver.execute(null, """DROP TABLE ThingLocalConfigurationDBEntity""", 0)
        driver.execute(null, """DROP TABLE ThingMetricDBEntity""", 0)
        driver.execute(null, """DROP TABLE ThingSharedAccessDBEntity""", 0)
        driver.execute(null, """DROP TABLE ThingDBEntity""", 0)
        driver.execute(null, """DROP TABLE GroupConfigurationDBEntity""", 0)
        driver.execute(null, """DROP TABLE GroupMetricDBEntity""", 0)
        driver.execute(null, """DROP TABLE GroupSharedAccessDBEntity""", 0)
        driver.execute(null, """DROP TABLE GroupDBEntity""", 0)
        driver.execute(null, """DROP TABLE BuildingConfigurationDBEntity""", 0)
        driver.execute(null, """DROP TABLE BuildingMetricDBEntity""", 0)
        driver.execute(null, """DROP TABLE OutsideWeatherDBEntity""", 0)
        driver.execute(null, """DROP TABLE BuildingSharedAccessDBEntity""", 0)
        // Tables are recreated at their version-2 shape, without the columns that later steps add.
        // Steps 2 and 6 then add lastUpdated and timer to this table.
        driver.execute(null, """
            |CREATE TABLE BuildingConfigurationDBEntity(
            |    buildingId INTEGER NOT NULL PRIMARY KEY REFERENCES BuildingDBEntity(id),
            |    stateOn INTEGER,
            |    activeModeId INTEGER,
            |    manualModeTemperature REAL,
            |    maxTargetTemperature REAL,
            |    maxSurfaceTemperature REAL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE BuildingMetricDBEntity(
            |    buildingId INTEGER NOT NULL PRIMARY KEY REFERENCES BuildingDBEntity(id),
            |    metric TEXT,
            |    lastUpdated INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE OutsideWeatherDBEntity(
            |    buildingId INTEGER NOT NULL PRIMARY KEY REFERENCES BuildingDBEntity(id),
            |    currentTemperature REAL NOT NULL,
            |    lowestTemperatureToday REAL NOT NULL,
            |    highestTemperatureToday REAL NOT NULL,
            |    updatedAt INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE BuildingSharedAccessDBEntity(
            |    buildingId INTEGER NOT NULL REFERENCES BuildingDBEntity(id),
            |    sharedWith INTEGER NOT NULL REFERENCES UserDBEntity(id),
            |    sharedBy INTEGER REFERENCES UserDBEntity(id),
            |    PRIMARY KEY (buildingId, sharedWith, sharedBy)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE GroupDBEntity(
            |    id INTEGER NOT NULL PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    buildingId INTEGER NOT NULL REFERENCES BuildingDBEntity(id),
            |    accessLevel TEXT NOT NULL,
            |    online INTEGER NOT NULL,
            |    version INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE GroupConfigurationDBEntity(
            |    groupId INTEGER NOT NULL PRIMARY KEY REFERENCES GroupDBEntity(id),
            |    stateOn INTEGER,
            |    activeModeId INTEGER,
            |    manualModeTemperature REAL,
            |    maxTargetTemperature REAL,
            |    maxSurfaceTemperature REAL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE GroupMetricDBEntity (
            |    groupId INTEGER NOT NULL PRIMARY KEY REFERENCES GroupDBEntity(id),
            |    metric TEXT,
            |    lastUpdated INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE GroupSharedAccessDBEntity(
            |    groupId INTEGER NOT NULL REFERENCES GroupDBEntity(id),
            |    sharedWith INTEGER NOT NULL REFERENCES UserDBEntity(id),
            |    sharedBy INTEGER REFERENCES UserDBEntity(id),
            |    PRIMARY KEY (groupId, sharedWith, sharedBy)
            |)
            """.trimMargin(), 0)
        // Matches the current create() definition exactly, so later steps do not alter
        // ThingDBEntity.
        driver.execute(null, """
            |CREATE TABLE ThingDBEntity(
            |    id INTEGER NOT NULL PRIMARY KEY,
            |    serial TEXT UNIQUE NOT NULL,
            |    name TEXT NOT NULL,
            |    groupId INTEGER REFERENCES GroupDBEntity(id),
            |    buildingId INTEGER NOT NULL REFERENCES BuildingDBEntity(id),
            |    ownerId INTEGER REFERENCES UserDBEntity(id),
            |    companyId INTEGER REFERENCES CompanyDBEntity(id),
            |    status TEXT NOT NULL,
            |    firstConnectionTime INTEGER,
            |    mostRecentConnectionTime INTEGER,
            |    mainConnectionType TEXT,
            |    wifiNetwork TEXT,
            |    connectionStatus TEXT NOT NULL,
            |    upstreamConfiguration TEXT,
            |    downstreamConfiguration TEXT,
            |    accessLevel TEXT NOT NULL,
            |    thingModelId INTEGER REFERENCES ThingModelDBEntity(id) NOT NULL,
            |    online INTEGER NOT NULL,
            |    version INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
        // Created without lastUpdated, timer and version. Steps 2, 6 and 8 add those columns in
        // that order.
        driver.execute(null, """
            |CREATE TABLE ThingLocalConfigurationDBEntity(
            |    thingId INTEGER NOT NULL PRIMARY KEY REFERENCES ThingDBEntity(id),
            |    stateOn INTEGER,
            |    activeModeId INTEGER,
            |    manualModeTemperature REAL,
            |    maxDefinedTemperature REAL,
            |    maxSurfaceTemperature REAL,
            |    pin TEXT,
            |    firmwareVersion TEXT
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE ThingMetricDBEntity(
            |    thingId INTEGER NOT NULL PRIMARY KEY REFERENCES ThingDBEntity(id),
            |    metric TEXT,
            |    lastUpdated INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE ThingSharedAccessDBEntity(
            |    thingId INTEGER NOT NULL REFERENCES ThingDBEntity(id),
            |    sharedWith INTEGER NOT NULL REFERENCES UserDBEntity(id),
            |    sharedBy INTEGER REFERENCES UserDBEntity(id),
            |    PRIMARY KEY (thingId, sharedWith, sharedBy)
            |)
            """.trimMargin(), 0)
        // This version of onThingDelete lists only the three tables that exist at version 2. Steps
        // 7 and 9 drop and recreate it to add the BLE tables.
        driver.execute(null, """
            |CREATE TRIGGER onThingDelete
            |BEFORE DELETE ON ThingDBEntity
            |BEGIN
            |    DELETE FROM ThingLocalConfigurationDBEntity WHERE thingId = old.id;
            |    DELETE FROM ThingMetricDBEntity WHERE thingId = old.id;
            |    DELETE FROM ThingSharedAccessDBEntity WHERE thingId = old.id;
            |END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER onGroupDelete
            |BEFORE DELETE ON GroupDBEntity
            |BEGIN
            |    UPDATE ThingDBEntity SET groupId = NULL WHERE groupId = old.id;
            |
            |    DELETE FROM GroupConfigurationDBEntity WHERE groupId = old.id;
            |    DELETE FROM GroupMetricDBEntity WHERE groupId = old.id;
            |    DELETE FROM GroupSharedAccessDBEntity WHERE groupId = old.id;
            |END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER onBuildingDelete
            |BEFORE DELETE ON BuildingDBEntity
            |BEGIN
            |    DELETE FROM ThingDBEntity WHERE buildingId = old.id;
            |    DELETE FROM GroupDBEntity WHERE buildingId = old.id;
            |
            |    DELETE FROM BuildingConfigurationDBEntity WHERE buildingId = old.id;
            |    DELETE FROM BuildingMetricDBEntity WHERE buildingId = old.id;
            |    DELETE FROM OutsideWeatherDBEntity WHERE buildingId = old.id;
            |    DELETE FROM BuildingSharedAccessDBEntity WHERE buildingId = old.id;
            |END
            """.trimMargin(), 0)
      }
      // SQLite's ADD COLUMN appends a column, and existing rows get NULL. The new columns are
      // nullable, so existing rows stay valid.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, """
            |ALTER TABLE ThingLocalConfigurationDBEntity
            |ADD COLUMN lastUpdated INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE GroupConfigurationDBEntity
            |ADD COLUMN lastUpdated INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE BuildingConfigurationDBEntity
            |ADD COLUMN lastUpdated INTEGER
            """.trimMargin(), 0)
      }
      // Step 3 clears every mode row before adding editable. Modes written before this step are
      // gone, and the editable column starts with no rows at all.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """DELETE FROM ModeDBEntity""", 0)
        driver.execute(null, """
            |ALTER TABLE ModeDBEntity
            |ADD COLUMN editable INTEGER
            """.trimMargin(), 0)
      }
      // Step 4 introduces the Wi-Fi password table with the same definition as create().
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, """
            |CREATE TABLE WifiPasswordDBEntity(
            |    ssid TEXT NOT NULL PRIMARY KEY,
            |    password TEXT NOT NULL
            |)
            """.trimMargin(), 0)
      }
      // Step 5 adds timezone to building configuration only; group and thing configurations have
      // no timezone column.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, """
            |ALTER TABLE BuildingConfigurationDBEntity
            |ADD COLUMN timezone TEXT
            """.trimMargin(), 0)
      }
      // Step 6 adds the same nullable timer column to the thing, group and building configuration
      // tables.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, """
            |ALTER TABLE ThingLocalConfigurationDBEntity
            |ADD COLUMN timer TEXT
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE GroupConfigurationDBEntity
            |ADD COLUMN timer TEXT
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE BuildingConfigurationDBEntity
            |ADD COLUMN timer TEXT
            """.trimMargin(), 0)
      }
      // Step 7 introduces BLE configuration keyed by serial, then rebuilds onThingDelete so that
      // deleting a thing also clears its BLE configuration.
      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null, """
            |CREATE TABLE ThingBLEConfigurationDBEntity(
            |    serial TEXT NOT NULL PRIMARY KEY REFERENCES ThingDBEntity(serial),
            |    configuration TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        // SQLite cannot alter a trigger's body, so the trigger is dropped and recreated under the
        // same name. The drop assumes onThingDelete exists at this point.
        driver.execute(null, """DROP TRIGGER onThingDelete""", 0)
        driver.execute(null, """
            |CREATE TRIGGER onThingDelete
            |BEFORE DELETE ON ThingDBEntity
            |BEGIN
            |    DELETE FROM ThingLocalConfigurationDBEntity WHERE thingId = old.id;
            |    DELETE FROM ThingBLEConfigurationDBEntity WHERE serial = old.serial;
            |    DELETE FROM ThingMetricDBEntity WHERE thingId = old.id;
            |    DELETE FROM ThingSharedAccessDBEntity WHERE thingId = old.id;
            |END
            """.trimMargin(), 0)
      }
      // Step 8 adds a nullable version column to thing local configuration, completing the column
      // list that create() defines.
      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null, """
            |ALTER TABLE ThingLocalConfigurationDBEntity
            |ADD COLUMN version INTEGER
            """.trimMargin(), 0)
      }
      // Step 9 introduces the BLE metrics table, which version 10 expects.
      if (oldVersion <= 9 && newVersion > 9) {
        driver.execute(null, """
            |CREATE TABLE ThingBLEMetricsDBEntity(
            |    serial TEXT NOT NULL REFERENCES ThingDBEntity(serial),
            |    metrics TEXT NOT NULL,
            |    receivedOn INTEGER NOT NULL,
            |    PRIMARY KEY (serial, receivedOn)
            |)
            """.trimMargin(), 0)
        // The trigger is rebuilt again so its body matches the one in create(), now clearing both
        // BLE tables by serial.
        driver.execute(null, """DROP TRIGGER onThingDelete""", 0)
        driver.execute(null, """
            |CREATE TRIGGER onThingDelete
            |BEFORE DELETE ON ThingDBEntity
            |BEGIN
            |    DELETE FROM ThingLocalConfigurationDBEntity WHERE thingId = old.id;
            |    DELETE FROM ThingBLEConfigurationDBEntity WHERE serial = old.serial;
            |    DELETE FROM ThingMetricDBEntity WHERE thingId = old.id;
            |    DELETE FROM ThingBLEMetricsDBEntity WHERE serial = old.serial;
            |    DELETE FROM ThingSharedAccessDBEntity WHERE thingId = old.id;
            |END
            """.trimMargin(), 0)
      }
      // No step is defined beyond 9, so a newVersion above 10 runs the same statements as 10.
      return QueryResult.Unit
    }
  }
}

/**
 * Lets callers write AppDatabase::class.schema to create or migrate a driver's database before
 * building an instance. It returns the single Schema object.
 */
public val KClass<AppDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = AppDatabaseImpl.Schema

/**
 * Builds the internal implementation from the public interface's class reference, passing the
 * driver and every adapter through in the constructor's parameter order.
 */
public fun KClass<AppDatabase>.newInstance(
  driver: SqlDriver,
  BuildingConfigurationDBEntityAdapter: BuildingConfigurationDBEntity.Adapter,
  BuildingDBEntityAdapter: BuildingDBEntity.Adapter,
  BuildingMetricDBEntityAdapter: BuildingMetricDBEntity.Adapter,
  BuildingSharedAccessDBEntityAdapter: BuildingSharedAccessDBEntity.Adapter,
  GroupConfigurationDBEntityAdapter: GroupConfigurationDBEntity.Adapter,
  GroupDBEntityAdapter: GroupDBEntity.Adapter,
  GroupMetricDBEntityAdapter: GroupMetricDBEntity.Adapter,
  GroupSharedAccessDBEntityAdapter: GroupSharedAccessDBEntity.Adapter,
  ModeDBEntityAdapter: ModeDBEntity.Adapter,
  OutsideWeatherDBEntityAdapter: OutsideWeatherDBEntity.Adapter,
  ThingBLEConfigurationDBEntityAdapter: ThingBLEConfigurationDBEntity.Adapter,
  ThingBLEMetricsDBEntityAdapter: ThingBLEMetricsDBEntity.Adapter,
  ThingDBEntityAdapter: ThingDBEntity.Adapter,
  ThingLocalConfigurationDBEntityAdapter: ThingLocalConfigurationDBEntity.Adapter,
  ThingMetricDBEntityAdapter: ThingMetricDBEntity.Adapter,
  ThingModelDBEntityAdapter: ThingModelDBEntity.Adapter,
  ThingSharedAccessDBEntityAdapter: ThingSharedAccessDBEntity.Adapter,
  UserDBEntityAdapter: UserDBEntity.Adapter,
): AppDatabase = AppDatabaseImpl(
  driver,
  BuildingConfigurationDBEntityAdapter,
  BuildingDBEntityAdapter,
  BuildingMetricDBEntityAdapter,
  BuildingSharedAccessDBEntityAdapter,
  GroupConfigurationDBEntityAdapter,
  GroupDBEntityAdapter,
  GroupMetricDBEntityAdapter,
  GroupSharedAccessDBEntityAdapter,
  ModeDBEntityAdapter,
  OutsideWeatherDBEntityAdapter,
  ThingBLEConfigurationDBEntityAdapter,
  ThingBLEMetricsDBEntityAdapter,
  ThingDBEntityAdapter,
  ThingLocalConfigurationDBEntityAdapter,
  ThingMetricDBEntityAdapter,
  ThingModelDBEntityAdapter,
  ThingSharedAccessDBEntityAdapter,
  UserDBEntityAdapter,
)
