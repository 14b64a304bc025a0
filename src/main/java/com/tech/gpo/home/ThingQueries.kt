/*
 * Reads and writes things, thing models, local configurations, metrics, BLE configurations, BLE
 * metrics and shared-access records through a SqlDriver. Per-table adapters convert between Kotlin
 * domain types and stored columns. Each read has two overloads: a generic one that decodes cursor
 * columns by position and passes them to a caller's mapper, and a no-argument one that builds a
 * row type. Both return a Query, whose SQL runs each time the query is executed. Each write runs
 * one statement and then calls notifyQueries with the tables it changed, so every Query listening
 * on those tables is told to refresh; each Query listens on every table its SQL reads, including
 * joined ones.
 */
package com.tech.gpo.home

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.ConnectionType
import com.tech.gpo.home.domain.ThingStatus
import com.tech.gpo.home.domain.TimerShortDTO
import com.tech.gpo.home.domain.metrics.ThingMetric

import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement

/**
 * Takes one Adapter per table for each column whose Kotlin type differs from its stored type:
 * enums, instants, JSON, timers, and Int or Float values. Reads decode with the adapter and writes
 * encode with it, so each encode and decode pair has to round-trip for a stored row to read back
 * unchanged. TransacterImpl supplies the transaction, notifyQueries and createArguments calls used
 * below.
 */
public class ThingQueries(
  driver: SqlDriver,
  internal val ThingSharedAccessDBEntityAdapter: ThingSharedAccessDBEntity.Adapter,
  internal val ThingDBEntityAdapter: ThingDBEntity.Adapter,
  internal val ThingModelDBEntityAdapter: ThingModelDBEntity.Adapter,
  internal val ThingLocalConfigurationDBEntityAdapter: ThingLocalConfigurationDBEntity.Adapter,
  internal val ThingBLEConfigurationDBEntityAdapter: ThingBLEConfigurationDBEntity.Adapter,
  internal val ThingBLEMetricsDBEntityAdapter: ThingBLEMetricsDBEntity.Adapter,
  internal val ThingMetricDBEntityAdapter: ThingMetricDBEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Joins each thing to its local configuration and metric rows with LEFT JOIN, so a thing that
   * has neither still appears, with the joined columns read as null. SELECT * returns columns in
   * table order: 0 to 18 from ThingDBEntity, 19 to 29 from ThingLocalConfigurationDBEntity and 30
   * to 32 from ThingMetricDBEntity, 33 in all, which is why the mapper takes 33 arguments. Rows
   * are sorted by name, with id breaking ties between equal names. The three table names given to
   * Query are the tables whose notifications make it re-run.
   */
  public fun <T : Any> selectAllThings(mapper: (
    Long,
    String,
    String,
    Long?,
    Long,
    Int?,
    Long?,
    ThingStatus,
    Instant?,
    Instant?,
    ConnectionType?,
    String?,
    ConnectionStatus,
    JsonElement?,
    JsonElement?,
    AccessLevel,
    Long,
    Boolean,
    Long,
    Long?,
    Boolean?,
    Int?,
    Float?,
    Float?,
    Float?,
    String?,
    String?,
    Instant?,
    TimerShortDTO?,
    Long?,
    Long?,
    ThingMetric?,
    Instant?
  ) -> T): Query<T> = Query(-1443509418, arrayOf("ThingDBEntity", "ThingLocalConfigurationDBEntity",
      "ThingMetricDBEntity"), driver, "Thing.sq", "selectAllThings", """
  |SELECT * FROM ThingDBEntity
  |LEFT JOIN ThingLocalConfigurationDBEntity ON ThingDBEntity.id = ThingLocalConfigurationDBEntity.thingId
  |LEFT JOIN ThingMetricDBEntity ON ThingDBEntity.id = ThingMetricDBEntity.thingId
  |ORDER BY name, id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)?.let { ThingDBEntityAdapter.ownerIdAdapter.decode(it) },
      cursor.getLong(6),
      ThingDBEntityAdapter.statusAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)?.let { ThingDBEntityAdapter.firstConnectionTimeAdapter.decode(it) },
      cursor.getLong(9)?.let { ThingDBEntityAdapter.mostRecentConnectionTimeAdapter.decode(it) },
      cursor.getString(10)?.let { ThingDBEntityAdapter.mainConnectionTypeAdapter.decode(it) },
      cursor.getString(11),
      ThingDBEntityAdapter.connectionStatusAdapter.decode(cursor.getString(12)!!),
      cursor.getString(13)?.let { ThingDBEntityAdapter.upstreamConfigurationAdapter.decode(it) },
      cursor.getString(14)?.let { ThingDBEntityAdapter.downstreamConfigurationAdapter.decode(it) },
      ThingDBEntityAdapter.accessLevelAdapter.decode(cursor.getString(15)!!),
      cursor.getLong(16)!!,
      cursor.getLong(17)!! == 1L,
      cursor.getLong(18)!!,
      cursor.getLong(19),
      cursor.getLong(20)?.let { it == 1L },
      cursor.getLong(21)?.let { ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
      cursor.getDouble(22)?.let { ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
      cursor.getDouble(23)?.let { ThingLocalConfigurationDBEntityAdapter.maxDefinedTemperatureAdapter.decode(it) },
      cursor.getDouble(24)?.let { ThingLocalConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
      cursor.getString(25),
      cursor.getString(26),
      cursor.getLong(27)?.let { ThingLocalConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
      cursor.getString(28)?.let { ThingLocalConfigurationDBEntityAdapter.timerAdapter.decode(it) },
      cursor.getLong(29),
      cursor.getLong(30),
      cursor.getString(31)?.let { ThingMetricDBEntityAdapter.metricAdapter.decode(it) },
      cursor.getLong(32)?.let { ThingMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
    )
  }

  /**
   * Builds SelectAllThings by passing the 33 decoded columns through in order. A column name that
   * repeats across the joined tables gets a trailing underscore. So version is the thing's version
   * and version_ is the configuration's, thingId is the configuration's key and thingId_ is the
   * metric's, and lastUpdated belongs to the configuration while lastUpdated_ belongs to the
   * metric. thingId and thingId_ are nullable because the LEFT JOIN may find no matching row.
   */
  public fun selectAllThings(): Query<SelectAllThings> = selectAllThings { id, serial, name,
      groupId, buildingId, ownerId, companyId, status, firstConnectionTime,
      mostRecentConnectionTime, mainConnectionType, wifiNetwork, connectionStatus,
      upstreamConfiguration, downstreamConfiguration, accessLevel, thingModelId, online, version,
      thingId, stateOn, activeModeId, manualModeTemperature, maxDefinedTemperature,
      maxSurfaceTemperature, pin, firmwareVersion, lastUpdated, timer, version_, thingId_, metric,
      lastUpdated_ ->
    SelectAllThings(
      id,
      serial,
      name,
      groupId,
      buildingId,
      ownerId,
      companyId,
      status,
      firstConnectionTime,
      mostRecentConnectionTime,
      mainConnectionType,
      wifiNetwork,
      connectionStatus,
      upstreamConfiguration,
      downstreamConfiguration,
      accessLevel,
      thingModelId,
      online,
      version,
      thingId,
      stateOn,
      activeModeId,
      manualModeTemperature,
      maxDefinedTemperature,
      maxSurfaceTemperature,
      pin,
      firmwareVersion,
      lastUpdated,
      timer,
      version_,
      thingId_,
      metric,
      lastUpdated_
    )
  }

  /**
   * Returns a single Boolean. SELECT EXISTS yields exactly one row, holding 1 when some thing has
   * this serial and 0 otherwise, and that value is compared with 1. An unknown serial therefore
   * gives false rather than an empty result.
   */
  public fun existsThingBySerial(serial: String): Query<Boolean> = ExistsThingBySerialQuery(serial) {
      cursor ->
    cursor.getLong(0)!! == 1L
  }

  /**
   * Reads the ThingDBEntity rows that have the given serial through SelectThingBySerialQuery. The
   * 19 columns decode exactly as the first 19 columns of selectAllThings: required columns are
   * forced with !!, so a stored NULL there throws, and the owner, enum, instant and JSON columns
   * pass through ThingDBEntityAdapter. online is true only when the stored value is exactly 1.
   */
  public fun <T : Any> selectThingBySerial(serial: String, mapper: (
    Long,
    String,
    String,
    Long?,
    Long,
    Int?,
    Long?,
    ThingStatus,
    Instant?,
    Instant?,
    ConnectionType?,
    String?,
    ConnectionStatus,
    JsonElement?,
    JsonElement?,
    AccessLevel,
    Long,
    Boolean,
    Long
  ) -> T): Query<T> = SelectThingBySerialQuery(serial) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)?.let { ThingDBEntityAdapter.ownerIdAdapter.decode(it) },
      cursor.getLong(6),
      ThingDBEntityAdapter.statusAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)?.let { ThingDBEntityAdapter.firstConnectionTimeAdapter.decode(it) },
      cursor.getLong(9)?.let { ThingDBEntityAdapter.mostRecentConnectionTimeAdapter.decode(it) },
      cursor.getString(10)?.let { ThingDBEntityAdapter.mainConnectionTypeAdapter.decode(it) },
      cursor.getString(11),
      ThingDBEntityAdapter.connectionStatusAdapter.decode(cursor.getString(12)!!),
      cursor.getString(13)?.let { ThingDBEntityAdapter.upstreamConfigurationAdapter.decode(it) },
      cursor.getString(14)?.let { ThingDBEntityAdapter.downstreamConfigurationAdapter.decode(it) },
      ThingDBEntityAdapter.accessLevelAdapter.decode(cursor.getString(15)!!),
      cursor.getLong(16)!!,
      cursor.getLong(17)!! == 1L,
      cursor.getLong(18)!!
    )
  }

  /**
   * Rebuilds ThingDBEntity from the decoded columns. The lambda parameter is named serial_ so that
   * it does not shadow the method's serial argument.
   */
  public fun selectThingBySerial(serial: String): Query<ThingDBEntity> = selectThingBySerial(serial) {
      id, serial_, name, groupId, buildingId, ownerId, companyId, status, firstConnectionTime,
      mostRecentConnectionTime, mainConnectionType, wifiNetwork, connectionStatus,
      upstreamConfiguration, downstreamConfiguration, accessLevel, thingModelId, online,
      version ->
    ThingDBEntity(
      id,
      serial_,
      name,
      groupId,
      buildingId,
      ownerId,
      companyId,
      status,
      firstConnectionTime,
      mostRecentConnectionTime,
      mainConnectionType,
      wifiNetwork,
      connectionStatus,
      upstreamConfiguration,
      downstreamConfiguration,
      accessLevel,
      thingModelId,
      online,
      version
    )
  }

  /**
   * The metric is stored as text and the timestamp as a Long. Either column may hold NULL, which
   * reads back as null.
   */
  public fun <T : Any> selectThingMetricByThingId(thingId: Long, mapper: (
    Long,
    ThingMetric?,
    Instant?
  ) -> T): Query<T> = SelectThingMetricByThingIdQuery(thingId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)?.let { ThingMetricDBEntityAdapter.metricAdapter.decode(it) },
      cursor.getLong(2)?.let { ThingMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
    )
  }

  /**
   * Wraps each metric row as ThingMetricDBEntity. thingId_ avoids shadowing the argument, and for
   * every returned row it equals that argument because of the WHERE clause.
   */
  public fun selectThingMetricByThingId(thingId: Long): Query<ThingMetricDBEntity> =
      selectThingMetricByThingId(thingId) { thingId_, metric, lastUpdated ->
    ThingMetricDBEntity(
      thingId_,
      metric,
      lastUpdated
    )
  }

  /**
   * Returns the metrics of every thing whose groupId matches. The rows come through an inner join
   * on the thing id, so a metric with no matching thing row is left out. A null groupId selects
   * the metrics of things that have no group. The columns decode the same way as in
   * selectThingMetricByThingId.
   */
  public fun <T : Any> selectThingMetricsByGroupId(groupId: Long?, mapper: (
    Long,
    ThingMetric?,
    Instant?
  ) -> T): Query<T> = SelectThingMetricsByGroupIdQuery(groupId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)?.let { ThingMetricDBEntityAdapter.metricAdapter.decode(it) },
      cursor.getLong(2)?.let { ThingMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
    )
  }

  /**
   * Wraps each joined row as ThingMetricDBEntity, with the three metric columns in stored order.
   */
  public fun selectThingMetricsByGroupId(groupId: Long?): Query<ThingMetricDBEntity> =
      selectThingMetricsByGroupId(groupId) { thingId, metric, lastUpdated ->
    ThingMetricDBEntity(
      thingId,
      metric,
      lastUpdated
    )
  }

  /**
   * Uses the same join and decoding as the group variant, filtered by buildingId. buildingId is
   * non-null, so the SQL has one fixed form and always compares with =.
   */
  public fun <T : Any> selectThingMetricsByBuildingId(buildingId: Long, mapper: (
    Long,
    ThingMetric?,
    Instant?
  ) -> T): Query<T> = SelectThingMetricsByBuildingIdQuery(buildingId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)?.let { ThingMetricDBEntityAdapter.metricAdapter.decode(it) },
      cursor.getLong(2)?.let { ThingMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
    )
  }

  /**
   * Wraps each row as ThingMetricDBEntity, with the three metric columns in stored order.
   */
  public fun selectThingMetricsByBuildingId(buildingId: Long): Query<ThingMetricDBEntity> =
      selectThingMetricsByBuildingId(buildingId) { thingId, metric, lastUpdated ->
    ThingMetricDBEntity(
      thingId,
      metric,
      lastUpdated
    )
  }

  /**
   * Reads a thing's local configuration row by thingId, with columns in table order. stateOn is
   * stored as an integer and reads as true only for 1, while NULL stays null. activeModeId is
   * stored as a Long and decoded to Int. The three temperatures are stored as doubles and decoded
   * to Float. lastUpdated is a Long decoded to Instant, and timer is text decoded to
   * TimerShortDTO. pin, firmwareVersion and version pass through unchanged.
   */
  public fun <T : Any> selectThingConfigurationByThingId(thingId: Long, mapper: (
    Long,
    Boolean?,
    Int?,
    Float?,
    Float?,
    Float?,
    String?,
    String?,
    Instant?,
    TimerShortDTO?,
    Long?
  ) -> T): Query<T> =
      SelectThingConfigurationByThingIdQuery(thingId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
      cursor.getDouble(3)?.let { ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
      cursor.getDouble(4)?.let { ThingLocalConfigurationDBEntityAdapter.maxDefinedTemperatureAdapter.decode(it) },
      cursor.getDouble(5)?.let { ThingLocalConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { ThingLocalConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
      cursor.getString(9)?.let { ThingLocalConfigurationDBEntityAdapter.timerAdapter.decode(it) },
      cursor.getLong(10)
    )
  }

  /**
   * Assembles ThingLocalConfigurationDBEntity from the eleven columns in stored order; the name
   * thingId_ keeps the argument name free.
   */
  public fun selectThingConfigurationByThingId(thingId: Long): Query<ThingLocalConfigurationDBEntity>
      = selectThingConfigurationByThingId(thingId) { thingId_, stateOn, activeModeId,
      manualModeTemperature, maxDefinedTemperature, maxSurfaceTemperature, pin, firmwareVersion,
      lastUpdated, timer, version ->
    ThingLocalConfigurationDBEntity(
      thingId_,
      stateOn,
      activeModeId,
      manualModeTemperature,
      maxDefinedTemperature,
      maxSurfaceTemperature,
      pin,
      firmwareVersion,
      lastUpdated,
      timer,
      version
    )
  }

  /**
   * Uses the same columns and decoding as selectThingConfigurationByThingId, but finds the row by
   * joining to ThingDBEntity on thingId and filtering on the thing's serial. A configuration with
   * no matching thing row is therefore never returned here.
   */
  public fun <T : Any> selectThingConfigurationByThingSerial(serial: String, mapper: (
    Long,
    Boolean?,
    Int?,
    Float?,
    Float?,
    Float?,
    String?,
    String?,
    Instant?,
    TimerShortDTO?,
    Long?
  ) -> T): Query<T> =
      SelectThingConfigurationByThingSerialQuery(serial) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
      cursor.getDouble(3)?.let { ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
      cursor.getDouble(4)?.let { ThingLocalConfigurationDBEntityAdapter.maxDefinedTemperatureAdapter.decode(it) },
      cursor.getDouble(5)?.let { ThingLocalConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { ThingLocalConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
      cursor.getString(9)?.let { ThingLocalConfigurationDBEntityAdapter.timerAdapter.decode(it) },
      cursor.getLong(10)
    )
  }

  /**
   * Assembles ThingLocalConfigurationDBEntity from the eleven configuration columns in stored
   * order.
   */
  public fun selectThingConfigurationByThingSerial(serial: String):
      Query<ThingLocalConfigurationDBEntity> =
      selectThingConfigurationByThingSerial(serial) { thingId, stateOn, activeModeId,
      manualModeTemperature, maxDefinedTemperature, maxSurfaceTemperature, pin, firmwareVersion,
      lastUpdated, timer, version ->
    ThingLocalConfigurationDBEntity(
      thingId,
      stateOn,
      activeModeId,
      manualModeTemperature,
      maxDefinedTemperature,
      maxSurfaceTemperature,
      pin,
      firmwareVersion,
      lastUpdated,
      timer,
      version
    )
  }

  /**
   * Reads every stored BLE configuration, in no particular order. Both columns are required: the
   * serial is read as text, and the configuration is text decoded by configurationAdapter into a
   * JsonElement. The Query is built inline and listens only on the one table it reads.
   */
  public fun <T : Any> selectAllThingBLEConfigurations(mapper: (String, JsonElement) -> T):
      Query<T> = Query(1652578619, arrayOf("ThingBLEConfigurationDBEntity"), driver, "Thing.sq",
      "selectAllThingBLEConfigurations", "SELECT * FROM ThingBLEConfigurationDBEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      ThingBLEConfigurationDBEntityAdapter.configurationAdapter.decode(cursor.getString(1)!!)
    )
  }

  /**
   * Pairs each serial with its decoded JSON configuration.
   */
  public fun selectAllThingBLEConfigurations(): Query<ThingBLEConfigurationDBEntity> =
      selectAllThingBLEConfigurations { serial, configuration ->
    ThingBLEConfigurationDBEntity(
      serial,
      configuration
    )
  }

  /**
   * Reads every BLE metrics row. metrics is returned as raw text, and receivedOn is stored as a
   * Long and decoded to an Instant. All three columns are read with !!, so a stored NULL in any of
   * them throws during mapping.
   */
  public fun <T : Any> selectAllThingBLEMetrics(mapper: (String, String, Instant) -> T): Query<T> =
      Query(-449883259, arrayOf("ThingBLEMetricsDBEntity"), driver, "Thing.sq",
      "selectAllThingBLEMetrics", "SELECT * FROM ThingBLEMetricsDBEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ThingBLEMetricsDBEntityAdapter.receivedOnAdapter.decode(cursor.getLong(2)!!)
    )
  }

  /**
   * Wraps each row as ThingBLEMetricsDBEntity, with columns in stored order.
   */
  public fun selectAllThingBLEMetrics(): Query<ThingBLEMetricsDBEntity> =
      selectAllThingBLEMetrics { serial, metrics, receivedOn ->
    ThingBLEMetricsDBEntity(
      serial,
      metrics,
      receivedOn
    )
  }

  /**
   * Returns the pin from the configuration of the thing with this serial. A configuration whose
   * pin column is NULL yields a row holding null. A serial that has no thing or no configuration
   * yields no row at all.
   */
  public fun <T : Any> selectThingPinBySerial(serial: String, mapper: (String?) -> T): Query<T> =
      SelectThingPinBySerialQuery(serial) { cursor ->
    mapper(
      cursor.getString(0)
    )
  }

  /**
   * Wraps the single nullable pin column in SelectThingPinBySerial.
   */
  public fun selectThingPinBySerial(serial: String): Query<SelectThingPinBySerial> =
      selectThingPinBySerial(serial) { pin ->
    SelectThingPinBySerial(
      pin
    )
  }

  /**
   * Lists the shared-access rows for a thing. sharedWith is required and decoded from Long to Int;
   * sharedBy may be NULL and then stays null.
   */
  public fun <T : Any> selectSharedAccessByThingId(thingId: Long, mapper: (Long, Int, Int?) -> T):
      Query<T> = SelectSharedAccessByThingIdQuery(thingId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      ThingSharedAccessDBEntityAdapter.sharedWithAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)?.let { ThingSharedAccessDBEntityAdapter.sharedByAdapter.decode(it) }
    )
  }

  /**
   * Rebuilds ThingSharedAccessDBEntity; thingId_ equals the argument for every returned row.
   */
  public fun selectSharedAccessByThingId(thingId: Long): Query<ThingSharedAccessDBEntity> =
      selectSharedAccessByThingId(thingId) { thingId_, sharedWith, sharedBy ->
    ThingSharedAccessDBEntity(
      thingId_,
      sharedWith,
      sharedBy
    )
  }

  /**
   * Adds one shared-access row with a plain INSERT, so an existing row is not replaced, unlike the
   * INSERT OR REPLACE writes below.
   */
  public fun insertThingSharedAccess(entity: ThingSharedAccessDBEntity) {
    driver.execute(1113607978, """
        |INSERT INTO ThingSharedAccessDBEntity (thingId, sharedWith, sharedBy)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(0, entity.thingId)
          bindLong(1, ThingSharedAccessDBEntityAdapter.sharedWithAdapter.encode(entity.sharedWith))
          // A null sharedBy binds SQL NULL; otherwise the Int is first encoded to a Long.
          bindLong(2, entity.sharedBy?.let { ThingSharedAccessDBEntityAdapter.sharedByAdapter.encode(it) })
        }
    // Notifies only queries that listen on ThingSharedAccessDBEntity, such as
    // SelectSharedAccessByThingIdQuery.
    notifyQueries(1113607978) { emit ->
      emit("ThingSharedAccessDBEntity")
    }
  }

  /**
   * Writes all 19 thing columns. INSERT OR REPLACE deletes any row that breaks a uniqueness
   * constraint with this one and then inserts it. Every column is therefore overwritten, including
   * those the caller left null.
   */
  public fun insertOrReplaceThing(entity: ThingDBEntity) {
    driver.execute(1178318858, """
        |INSERT OR REPLACE INTO ThingDBEntity (id, serial, name, groupId, buildingId, ownerId, companyId, status, firstConnectionTime, mostRecentConnectionTime, mainConnectionType, wifiNetwork, connectionStatus, upstreamConfiguration, downstreamConfiguration, accessLevel, thingModelId, online, version)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
          bindLong(0, entity.id)
          bindString(1, entity.serial)
          bindString(2, entity.name)
          bindLong(3, entity.groupId)
          bindLong(4, entity.buildingId)
          // ownerId is an Int in the entity and is encoded to a Long for the column; null binds
          // NULL.
          bindLong(5, entity.ownerId?.let(ThingDBEntityAdapter.ownerIdAdapter::encode))
          bindLong(6, entity.companyId)
          // status, connectionStatus and accessLevel are required and are always encoded to text.
          // The nullable enum, instant and JSON columns bind NULL when they are absent.
          bindString(7, ThingDBEntityAdapter.statusAdapter.encode(entity.status))
          bindLong(8, entity.firstConnectionTime?.let(ThingDBEntityAdapter.firstConnectionTimeAdapter::encode))
          bindLong(9, entity.mostRecentConnectionTime?.let(ThingDBEntityAdapter.mostRecentConnectionTimeAdapter::encode))
          bindString(10, entity.mainConnectionType?.let(ThingDBEntityAdapter.mainConnectionTypeAdapter::encode))
          bindString(11, entity.wifiNetwork)
          bindString(12, ThingDBEntityAdapter.connectionStatusAdapter.encode(entity.connectionStatus))
          bindString(13, entity.upstreamConfiguration?.let(ThingDBEntityAdapter.upstreamConfigurationAdapter::encode))
          bindString(14, entity.downstreamConfiguration?.let(ThingDBEntityAdapter.downstreamConfigurationAdapter::encode))
          bindString(15, ThingDBEntityAdapter.accessLevelAdapter.encode(entity.accessLevel))
          bindLong(16, entity.thingModelId)
          // Stored as 1 or 0, which matches the reads, where only 1 counts as true.
          bindLong(17, if (entity.online) 1L else 0L)
          bindLong(18, entity.version)
        }
    notifyQueries(1178318858) { emit ->
      emit("ThingDBEntity")
    }
  }

  /**
   * Inserts or replaces a thing model. Only params goes through an adapter, which encodes it to
   * text; a null params binds NULL.
   */
  public fun insertOrReplaceThingModel(entity: ThingModelDBEntity) {
    driver.execute(2010695999, """
        |INSERT OR REPLACE INTO ThingModelDBEntity (id, name, description, params)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindLong(0, entity.id)
          bindString(1, entity.name)
          bindString(2, entity.description)
          bindString(3, entity.params?.let(ThingModelDBEntityAdapter.paramsAdapter::encode))
        }
    notifyQueries(2010695999) { emit ->
      emit("ThingModelDBEntity")
    }
  }

  /**
   * Writes a full local configuration row and replaces any conflicting one. Fields the caller
   * leaves null are stored as NULL rather than kept from the old row.
   */
  public fun insertOrReplaceThingLocalConfiguration(entity: ThingLocalConfigurationDBEntity) {
    driver.execute(1431023861, """
        |INSERT OR REPLACE INTO ThingLocalConfigurationDBEntity (thingId, stateOn, activeModeId, manualModeTemperature, maxDefinedTemperature, maxSurfaceTemperature, pin, firmwareVersion, lastUpdated, timer, version)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindLong(0, entity.thingId)
          // For a nullable Boolean, null binds NULL, true binds 1 and false binds 0.
          bindLong(1, entity.stateOn?.let { if (it) 1L else 0L })
          bindLong(2, entity.activeModeId?.let { ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it) })
          // The temperatures are Float in the entity and are encoded by their adapters to Double
          // for bindDouble.
          bindDouble(3, entity.manualModeTemperature?.let { ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindDouble(4, entity.maxDefinedTemperature?.let { ThingLocalConfigurationDBEntityAdapter.maxDefinedTemperatureAdapter.encode(it) })
          bindDouble(5, entity.maxSurfaceTemperature?.let { ThingLocalConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.encode(it) })
          bindString(6, entity.pin)
          bindString(7, entity.firmwareVersion)
          // lastUpdated is encoded from Instant to Long, and timer from TimerShortDTO to text;
          // null values bind NULL.
          bindLong(8, entity.lastUpdated?.let(ThingLocalConfigurationDBEntityAdapter.lastUpdatedAdapter::encode))
          bindString(9, entity.timer?.let(ThingLocalConfigurationDBEntityAdapter.timerAdapter::encode))
          bindLong(10, entity.version)
        }
    notifyQueries(1431023861) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Stores a thing's BLE configuration under its serial; the configuration is required and is
   * encoded to text.
   */
  public fun insertOrReplaceThingBLEConfiguration(entity: ThingBLEConfigurationDBEntity) {
    driver.execute(113713029, """
        |INSERT OR REPLACE INTO ThingBLEConfigurationDBEntity (serial, configuration)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, entity.serial)
          bindString(1, ThingBLEConfigurationDBEntityAdapter.configurationAdapter.encode(entity.configuration))
        }
    notifyQueries(113713029) { emit ->
      emit("ThingBLEConfigurationDBEntity")
    }
  }

  /**
   * Stores BLE metrics for a serial. metrics is written exactly as given, and receivedOn is
   * encoded from Instant to Long.
   */
  public fun insertOrReplaceThingBLEMetrics(entity: ThingBLEMetricsDBEntity) {
    driver.execute(-989379950, """
        |INSERT OR REPLACE INTO ThingBLEMetricsDBEntity (serial, metrics, receivedOn)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, entity.serial)
          bindString(1, entity.metrics)
          bindLong(2, ThingBLEMetricsDBEntityAdapter.receivedOnAdapter.encode(entity.receivedOn))
        }
    notifyQueries(-989379950) { emit ->
      emit("ThingBLEMetricsDBEntity")
    }
  }

  /**
   * Replaces a thing's metric row; metric and lastUpdated may each be null, in which case they
   * bind NULL. Notifying ThingMetricDBEntity re-runs selectAllThings and the metric queries.
   */
  public fun insertOrReplaceMetric(entity: ThingMetricDBEntity) {
    driver.execute(1965303316, """
        |INSERT OR REPLACE INTO ThingMetricDBEntity (thingId, metric, lastUpdated)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(0, entity.thingId)
          bindString(1, entity.metric?.let(ThingMetricDBEntityAdapter.metricAdapter::encode))
          bindLong(2, entity.lastUpdated?.let(ThingMetricDBEntityAdapter.lastUpdatedAdapter::encode))
        }
    notifyQueries(1965303316) { emit ->
      emit("ThingMetricDBEntity")
    }
  }

  /**
   * Renames one thing by id. selectAllThings sorts by name, so its listeners may see a new order
   * after this notification.
   */
  public fun updateThingName(name: String, id: Long) {
    driver.execute(22546556, """
        |UPDATE ThingDBEntity
        |SET name = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindString(0, name)
          bindLong(1, id)
        }
    notifyQueries(22546556) { emit ->
      emit("ThingDBEntity")
    }
  }

  /**
   * Sets stateOn on one thing's configuration row. UPDATE never inserts, so nothing is written
   * when that thingId has no configuration row.
   */
  public fun updateThingState(stateOn: Boolean?, thingId: Long) {
    driver.execute(704115904, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET stateOn = ?
        |WHERE thingId = ?
        """.trimMargin(), 2) {
          bindLong(0, stateOn?.let { if (it) 1L else 0L })
          bindLong(1, thingId)
        }
    notifyQueries(704115904) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Sets stateOn on the configuration of every thing in a group, found through a subquery on
   * ThingDBEntity. The comparison is chosen at run time because = never matches NULL in SQL.
   * groupId 7 gives WHERE groupId = ? bound to 7, while null gives WHERE groupId IS ? bound to
   * NULL, which selects the things without a group.
   */
  public fun updateThingStateInGroup(stateOn: Boolean?, groupId: Long?) {
    // The SQL text differs between the two cases, so no fixed statement identifier is passed,
    // unlike the single-form statements.
    driver.execute(null, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET stateOn = ?
        |WHERE thingId IN (
        |    SELECT id FROM ThingDBEntity
        |    WHERE groupId ${ if (groupId == null) "IS" else "=" } ?
        |)
        """.trimMargin(), 2) {
          bindLong(0, stateOn?.let { if (it) 1L else 0L })
          // bindLong takes the nullable groupId and binds NULL for the IS form.
          bindLong(1, groupId)
        }
    // Only ThingLocalConfigurationDBEntity is announced, because ThingDBEntity is read here but
    // not changed.
    notifyQueries(1598632826) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Building version of updateThingStateInGroup. buildingId is non-null, so the SQL has one fixed
   * form using =.
   */
  public fun updateThingStateInBuilding(stateOn: Boolean?, buildingId: Long) {
    driver.execute(336228313, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET stateOn = ?
        |WHERE thingId IN (
        |    SELECT id FROM ThingDBEntity
        |    WHERE buildingId = ?
        |)
        """.trimMargin(), 2) {
          bindLong(0, stateOn?.let { if (it) 1L else 0L })
          bindLong(1, buildingId)
        }
    notifyQueries(336228313) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Sets activeModeId for one thing. The Int is encoded to a Long, and null clears the column.
   */
  public fun updateThingMode(activeModeId: Int?, thingId: Long) {
    driver.execute(22529940, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET activeModeId = ?
        |WHERE thingId = ?
        """.trimMargin(), 2) {
          bindLong(0, activeModeId?.let { ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it) })
          bindLong(1, thingId)
        }
    notifyQueries(22529940) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Applies the same null-aware group matching as updateThingStateInGroup to activeModeId.
   */
  public fun updateThingModeInGroup(activeModeId: Int?, groupId: Long?) {
    driver.execute(null, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET activeModeId = ?
        |WHERE thingId IN (
        |    SELECT id FROM ThingDBEntity
        |    WHERE groupId ${ if (groupId == null) "IS" else "=" } ?
        |)
        """.trimMargin(), 2) {
          bindLong(0, activeModeId?.let { ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it) })
          bindLong(1, groupId)
        }
    notifyQueries(206719526) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Sets activeModeId for every configured thing in a building, using one fixed SQL form.
   */
  public fun updateThingModeInBuilding(activeModeId: Int?, buildingId: Long) {
    driver.execute(1756350893, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET activeModeId = ?
        |WHERE thingId IN (
        |    SELECT id FROM ThingDBEntity
        |    WHERE buildingId = ?
        |)
        """.trimMargin(), 2) {
          bindLong(0, activeModeId?.let { ThingLocalConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it) })
          bindLong(1, buildingId)
        }
    notifyQueries(1756350893) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Sets one thing's manual-mode temperature, encoding the Float to a Double; null stores NULL.
   */
  public fun updateThingManualModeTemperature(manualModeTemperature: Float?, thingId: Long) {
    driver.execute(75324762, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET manualModeTemperature = ?
        |WHERE thingId = ?
        """.trimMargin(), 2) {
          bindDouble(0, manualModeTemperature?.let { ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindLong(1, thingId)
        }
    notifyQueries(75324762) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Group version for the manual-mode temperature; a null groupId targets ungrouped things through
   * the IS comparison.
   */
  public fun updateThingManualModeTemperatureInGroup(manualModeTemperature: Float?, groupId: Long?) {
    driver.execute(null, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET manualModeTemperature = ?
        |WHERE thingId IN (
        |    SELECT id FROM ThingDBEntity
        |    WHERE groupId ${ if (groupId == null) "IS" else "=" } ?
        |)
        """.trimMargin(), 2) {
          bindDouble(0, manualModeTemperature?.let { ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindLong(1, groupId)
        }
    notifyQueries(-1932277344) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Building version for the manual-mode temperature, with one fixed SQL form.
   */
  public fun updateThingManualModeTemperatureInBuilding(manualModeTemperature: Float?, buildingId: Long) {
    driver.execute(-964599821, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET manualModeTemperature = ?
        |WHERE thingId IN (
        |    SELECT id FROM ThingDBEntity
        |    WHERE buildingId = ?
        |)
        """.trimMargin(), 2) {
          bindDouble(0, manualModeTemperature?.let { ThingLocalConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindLong(1, buildingId)
        }
    notifyQueries(-964599821) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Sets or clears one thing's timer; timerAdapter encodes the TimerShortDTO to text.
   */
  public fun updateThingTimer(timer: TimerShortDTO?, thingId: Long) {
    driver.execute(704722804, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET timer = ?
        |WHERE thingId = ?
        """.trimMargin(), 2) {
          bindString(0, timer?.let(ThingLocalConfigurationDBEntityAdapter.timerAdapter::encode))
          bindLong(1, thingId)
        }
    notifyQueries(704722804) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Group version for the timer; it uses the same IS or = choice as the other group updates.
   */
  public fun updateThingTimerInGroup(timer: TimerShortDTO?, groupId: Long?) {
    driver.execute(null, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET timer = ?
        |WHERE thingId IN (
        |    SELECT id FROM ThingDBEntity
        |    WHERE groupId ${ if (groupId == null) "IS" else "=" } ?
        |)
        """.trimMargin(), 2) {
          bindString(0, timer?.let(ThingLocalConfigurationDBEntityAdapter.timerAdapter::encode))
          bindLong(1, groupId)
        }
    notifyQueries(184892998) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Building version for the timer, with one fixed SQL form.
   */
  public fun updateThingTimerInBuilding(timer: TimerShortDTO?, buildingId: Long) {
    driver.execute(62316941, """
        |UPDATE ThingLocalConfigurationDBEntity
        |SET timer = ?
        |WHERE thingId IN (
        |    SELECT id FROM ThingDBEntity
        |    WHERE buildingId = ?
        |)
        """.trimMargin(), 2) {
          bindString(0, timer?.let(ThingLocalConfigurationDBEntityAdapter.timerAdapter::encode))
          bindLong(1, buildingId)
        }
    notifyQueries(62316941) { emit ->
      emit("ThingLocalConfigurationDBEntity")
    }
  }

  /**
   * Matches by serial rather than by id, unlike updateThingName and the group assignment methods.
   * online is stored as 1 or 0.
   */
  public fun updateThingOnlineStatus(online: Boolean, serial: String) {
    driver.execute(668349718, """
        |UPDATE ThingDBEntity
        |SET online = ?
        |WHERE serial = ?
        """.trimMargin(), 2) {
          bindLong(0, if (online) 1L else 0L)
          bindString(1, serial)
        }
    notifyQueries(668349718) { emit ->
      emit("ThingDBEntity")
    }
  }

  /**
   * Moves a thing to a group. Passing null stores NULL, which has the same effect as
   * unassignThingFromGroup.
   */
  public fun assignThingToGroup(groupId: Long?, id: Long) {
    driver.execute(1041493081, """
        |UPDATE ThingDBEntity
        |SET groupId = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindLong(0, groupId)
          bindLong(1, id)
        }
    notifyQueries(1041493081) { emit ->
      emit("ThingDBEntity")
    }
  }

  /**
   * Clears the group of one thing, found by id.
   */
  public fun unassignThingFromGroup(id: Long) {
    driver.execute(1215601251, """
        |UPDATE ThingDBEntity
        |SET groupId = NULL
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindLong(0, id)
        }
    notifyQueries(1215601251) { emit ->
      emit("ThingDBEntity")
    }
  }

  /**
   * Clears groupId for every thing in the group. With a null groupId, the IS form matches only
   * things that already have no group, so their groupId stays NULL.
   */
  public fun unassignAllThingsFromGroup(groupId: Long?) {
    // The operator depends on whether groupId is null, so no fixed statement identifier is passed.
    driver.execute(null, """
        |UPDATE ThingDBEntity
        |SET groupId = NULL
        |WHERE groupId ${ if (groupId == null) "IS" else "=" } ?
        """.trimMargin(), 1) {
          bindLong(0, groupId)
        }
    notifyQueries(1810358795) { emit ->
      emit("ThingDBEntity")
    }
  }

  /**
   * Deletes the thing row that has this serial. The statement touches only ThingDBEntity, and only
   * listeners on that table are notified.
   */
  public fun deleteThingBySerial(serial: String) {
    driver.execute(-389580550, """
        |DELETE FROM ThingDBEntity
        |WHERE serial = ?
        """.trimMargin(), 1) {
          bindString(0, serial)
        }
    notifyQueries(-389580550) { emit ->
      emit("ThingDBEntity")
    }
  }

  /**
   * Removes every shared-access row of a thing. Together with insertThingSharedAccess, this lets a
   * caller replace the whole set.
   */
  public fun deleteThingSharedAccessByThingId(thingId: Long) {
    driver.execute(-1448104262, """
        |DELETE FROM ThingSharedAccessDBEntity
        |WHERE thingId = ?
        """.trimMargin(), 1) {
          bindLong(0, thingId)
        }
    notifyQueries(-1448104262) { emit ->
      emit("ThingSharedAccessDBEntity")
    }
  }

  /**
   * Keeps the things whose id is in the collection and deletes all the rest. createArguments
   * builds one placeholder per element. For example, ids [3, 7] give WHERE id NOT IN (?, ?),
   * binding 3 at index 0 and 7 at index 1. The parameter count passed to execute equals the
   * collection size.
   */
  public fun deleteThingsNotInList(id: Collection<Long>) {
    val idIndexes = createArguments(count = id.size)
    // The SQL text depends on the collection size, so no fixed statement identifier is given.
    driver.execute(null, """
        |DELETE FROM ThingDBEntity
        |WHERE id NOT IN $idIndexes
        """.trimMargin(), id.size) {
          // Binding follows the collection's iteration order, which fills the placeholders from
          // left to right.
          id.forEachIndexed { index, id_ ->
            bindLong(index, id_)
          }
        }
    notifyQueries(-540950318) { emit ->
      emit("ThingDBEntity")
    }
  }

  /**
   * Deletes the BLE configurations whose serial is in the collection, with one placeholder per
   * serial; serials that match no row change nothing.
   */
  public fun deleteThingBLEConfigurationBySerialIn(serial: Collection<String>) {
    val serialIndexes = createArguments(count = serial.size)
    driver.execute(null, """
        |DELETE FROM ThingBLEConfigurationDBEntity
        |WHERE serial IN $serialIndexes
        """.trimMargin(), serial.size) {
          serial.forEachIndexed { index, serial_ ->
            bindString(index, serial_)
          }
        }
    notifyQueries(-650491014) { emit ->
      emit("ThingBLEConfigurationDBEntity")
    }
  }

  /**
   * Deletes BLE metrics rows by serial in the same way, notifying only ThingBLEMetricsDBEntity.
   */
  public fun deleteThingBLEMetricsBySerialIn(serial: Collection<String>) {
    val serialIndexes = createArguments(count = serial.size)
    driver.execute(null, """
        |DELETE FROM ThingBLEMetricsDBEntity
        |WHERE serial IN $serialIndexes
        """.trimMargin(), serial.size) {
          serial.forEachIndexed { index, serial_ ->
            bindString(index, serial_)
          }
        }
    notifyQueries(-1280331257) { emit ->
      emit("ThingBLEMetricsDBEntity")
    }
  }

  /**
   * Clears things and thing models together. These statements do not touch configurations,
   * metrics, shared access or BLE data.
   */
  public fun deleteAllThings() {
    // The transaction makes both deletes commit or roll back as one unit.
    transaction {
      driver.execute(-1392044680, """DELETE FROM ThingDBEntity""", 0)
      driver.execute(-1392044679, """DELETE FROM ThingModelDBEntity""", 0)
    }
    // Runs after the transaction block returns; one notification names both tables, so listeners
    // on either table are told.
    notifyQueries(-117649529) { emit ->
      emit("ThingDBEntity")
      emit("ThingModelDBEntity")
    }
  }

  /**
   * Backs existsThingBySerial. It holds the serial, so every execution binds the same value, and
   * it listens only on ThingDBEntity, the one table its SQL reads.
   */
  inner class ExistsThingBySerialQuery<out T : Any>(
    public val serial: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingDBEntity", listener = listener)
    }

    /**
     * Runs the EXISTS statement with one parameter, so the mapper always sees a cursor with
     * exactly one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(191050217, """
    |SELECT EXISTS (
    |    SELECT 1 FROM ThingDBEntity
    |    WHERE serial = ?
    |)
    """.trimMargin(), mapper, 1) {
      bindString(0, serial)
    }

    /**
     * Label shown when the query is printed, naming the source file and the query.
     */
    override fun toString(): String = "Thing.sq:existsThingBySerial"
  }

  /**
   * Backs selectThingBySerial and re-runs when ThingDBEntity changes, for example after
   * updateThingOnlineStatus or deleteThingBySerial.
   */
  inner class SelectThingBySerialQuery<out T : Any>(
    public val serial: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(976221513, """SELECT * FROM ThingDBEntity
    |WHERE serial = ?""".trimMargin(), mapper, 1) {
      bindString(0, serial)
    }

    override fun toString(): String = "Thing.sq:selectThingBySerial"
  }

  /**
   * Backs selectThingMetricByThingId. It listens only on the metric table, so writes that touch
   * only ThingDBEntity do not re-run it.
   */
  inner class SelectThingMetricByThingIdQuery<out T : Any>(
    public val thingId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingMetricDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingMetricDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1417884508, """SELECT * FROM ThingMetricDBEntity
    |WHERE thingId = ?""".trimMargin(), mapper, 1) {
      bindLong(0, thingId)
    }

    override fun toString(): String = "Thing.sq:selectThingMetricByThingId"
  }

  /**
   * Backs selectThingMetricsByGroupId. It listens on ThingDBEntity as well as the metric table,
   * because moving a thing between groups changes which metrics match without writing any metric
   * row.
   */
  inner class SelectThingMetricsByGroupIdQuery<out T : Any>(
    public val groupId: Long?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingMetricDBEntity", "ThingDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingMetricDBEntity", "ThingDBEntity", listener = listener)
    }

    /**
     * The operator is chosen from groupId on each execution, so the SQL text varies and no
     * identifier is passed. groupId is a val, so a given instance always uses the same form.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT ThingMetricDBEntity.* FROM ThingMetricDBEntity
    |JOIN ThingDBEntity ON ThingMetricDBEntity.thingId = ThingDBEntity.id
    |WHERE groupId ${ if (groupId == null) "IS" else "=" } ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, groupId)
    }

    override fun toString(): String = "Thing.sq:selectThingMetricsByGroupId"
  }

  /**
   * Backs selectThingMetricsByBuildingId. Like the group query, it listens on both joined tables,
   * so building changes written to ThingDBEntity also refresh it.
   */
  inner class SelectThingMetricsByBuildingIdQuery<out T : Any>(
    public val buildingId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingMetricDBEntity", "ThingDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingMetricDBEntity", "ThingDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(908719147, """
    |SELECT ThingMetricDBEntity.* FROM ThingMetricDBEntity
    |JOIN ThingDBEntity ON ThingMetricDBEntity.thingId = ThingDBEntity.id
    |WHERE buildingId = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, buildingId)
    }

    override fun toString(): String = "Thing.sq:selectThingMetricsByBuildingId"
  }

  /**
   * Backs selectThingConfigurationByThingId. Only the configuration table is read, so only that
   * table is listened on.
   */
  inner class SelectThingConfigurationByThingIdQuery<out T : Any>(
    public val thingId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingLocalConfigurationDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingLocalConfigurationDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(161252762, """SELECT * FROM ThingLocalConfigurationDBEntity
    |WHERE thingId = ?""".trimMargin(), mapper, 1) {
      bindLong(0, thingId)
    }

    override fun toString(): String = "Thing.sq:selectThingConfigurationByThingId"
  }

  /**
   * Backs selectThingConfigurationByThingSerial. It also listens on ThingDBEntity, because the
   * serial lookup goes through the join and a changed or deleted thing changes the result.
   */
  inner class SelectThingConfigurationByThingSerialQuery<out T : Any>(
    public val serial: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingLocalConfigurationDBEntity", "ThingDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingLocalConfigurationDBEntity", "ThingDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1201676019, """
    |SELECT ThingLocalConfigurationDBEntity.* FROM ThingLocalConfigurationDBEntity
    |JOIN ThingDBEntity ON ThingLocalConfigurationDBEntity.thingId = ThingDBEntity.id
    |WHERE serial = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, serial)
    }

    override fun toString(): String = "Thing.sq:selectThingConfigurationByThingSerial"
  }

  /**
   * Backs selectThingPinBySerial. It selects only the pin column, which is why its mapper reads
   * index 0.
   */
  inner class SelectThingPinBySerialQuery<out T : Any>(
    public val serial: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingLocalConfigurationDBEntity", "ThingDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingLocalConfigurationDBEntity", "ThingDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-280489726, """
    |SELECT pin FROM ThingLocalConfigurationDBEntity
    |JOIN ThingDBEntity ON ThingLocalConfigurationDBEntity.thingId = ThingDBEntity.id
    |WHERE serial = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, serial)
    }

    override fun toString(): String = "Thing.sq:selectThingPinBySerial"
  }

  /**
   * Backs selectSharedAccessByThingId. It re-runs after insertThingSharedAccess or
   * deleteThingSharedAccessByThingId, since both notify ThingSharedAccessDBEntity.
   */
  inner class SelectSharedAccessByThingIdQuery<out T : Any>(
    public val thingId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ThingSharedAccessDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ThingSharedAccessDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1500731193, """SELECT * FROM ThingSharedAccessDBEntity
    |WHERE thingId = ?""".trimMargin(), mapper, 1) {
      bindLong(0, thingId)
    }

    override fun toString(): String = "Thing.sq:selectSharedAccessByThingId"
  }
}
