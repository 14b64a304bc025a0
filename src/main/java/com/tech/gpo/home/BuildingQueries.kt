/*
 * Wraps SQL over the building tables: reads return Query objects that re-run when a table they
 * watch changes, and writes run a statement on the driver and then emit the names of the tables
 * they touched through notifyQueries. Column values pass through the per-table adapters given to
 * the constructor, which decode on read and encode on write, while booleans are kept as integers 1
 * and 0. Readers register listeners by table name, so each writer's emitted name must match the
 * table a reader watches, or that reader's observers are not refreshed. Only deleteAllBuildings
 * groups its statements in a transaction.
 */
package com.tech.gpo.home

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.metrics.BuildingMetric
import kotlinx.datetime.Instant

/**
 * Holds one adapter per table with custom column types, and each adapter is used only for columns
 * of its own table; AddressDBEntity has none, since its columns bind as plain Long, String and
 * Double values.
 */
public class BuildingQueries(
  driver: SqlDriver,
  internal val BuildingSharedAccessDBEntityAdapter: BuildingSharedAccessDBEntity.Adapter,
  internal val BuildingConfigurationDBEntityAdapter: BuildingConfigurationDBEntity.Adapter,
  internal val BuildingMetricDBEntityAdapter: BuildingMetricDBEntity.Adapter,
  internal val OutsideWeatherDBEntityAdapter: OutsideWeatherDBEntity.Adapter,
  internal val BuildingDBEntityAdapter: BuildingDBEntity.Adapter,
) : TransacterImpl(driver) {


  /**
   * Every join is LEFT, so a building with no configuration, metric, weather or address row still
   * appears with that table's columns null, which is why only the first five columns use !!.
   * Columns follow the table order of SELECT *: 0–4 building, 5–13 configuration, 14–16 metric,
   * 17–21 weather, 22–25 address; trailing underscores tell apart the repeated buildingId,
   * lastUpdated and id names. Ordering by id after name keeps buildings with equal names in a
   * fixed order, and the query watches all five tables.
   */
  public fun <T : Any> selectAllBuildings(mapper: (
    id: Long,
    name: String,
    addressId: Long,
    accessLevel: AccessLevel,
    version: Long,
    buildingId: Long?,
    stateOn: Boolean?,
    activeModeId: Int?,
    manualModeTemperature: Float?,
    maxTargetTemperature: Float?,
    maxSurfaceTemperature: Float?,
    lastUpdated: Instant?,
    timezone: String?,
    timer: TimerDTO?,
    buildingId_: Long?,
    metric: BuildingMetric?,
    lastUpdated_: Instant?,
    buildingId__: Long?,
    currentTemperature: Float?,
    lowestTemperatureToday: Float?,
    highestTemperatureToday: Float?,
    updatedAt: Instant?,
    id_: Long?,
    postAddress: String?,
    lat: Double?,
    lon: Double?,
  ) -> T): Query<T> = Query(-1993529756, arrayOf("BuildingDBEntity", "BuildingConfigurationDBEntity", "BuildingMetricDBEntity",
      "OutsideWeatherDBEntity", "AddressDBEntity"), driver, "Building.sq", "selectAllBuildings",
      """
      |SELECT * FROM BuildingDBEntity
      |LEFT JOIN BuildingConfigurationDBEntity ON BuildingDBEntity.id = BuildingConfigurationDBEntity.buildingId
      |LEFT JOIN BuildingMetricDBEntity ON BuildingDBEntity.id = BuildingMetricDBEntity.buildingId
      |LEFT JOIN OutsideWeatherDBEntity ON BuildingDBEntity.id = OutsideWeatherDBEntity.buildingId
      |LEFT JOIN AddressDBEntity ON BuildingDBEntity.addressId = AddressDBEntity.id
      |ORDER BY name, BuildingDBEntity.id""".trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      BuildingDBEntityAdapter.accessLevelAdapter.decode(cursor.getString(3)!!),
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7)?.let { BuildingConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
      cursor.getDouble(8)?.let { BuildingConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
      cursor.getDouble(9)?.let { BuildingConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.decode(it) },
      cursor.getDouble(10)?.let { BuildingConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
      cursor.getLong(11)?.let { BuildingConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
      cursor.getString(12),
      cursor.getString(13)?.let { BuildingConfigurationDBEntityAdapter.timerAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15)?.let { BuildingMetricDBEntityAdapter.metricAdapter.decode(it) },
      cursor.getLong(16)?.let { BuildingMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) },
      cursor.getLong(17),
      cursor.getDouble(18)?.let { OutsideWeatherDBEntityAdapter.currentTemperatureAdapter.decode(it) },
      cursor.getDouble(19)?.let { OutsideWeatherDBEntityAdapter.lowestTemperatureTodayAdapter.decode(it) },
      cursor.getDouble(20)?.let { OutsideWeatherDBEntityAdapter.highestTemperatureTodayAdapter.decode(it) },
      cursor.getLong(21)?.let { OutsideWeatherDBEntityAdapter.updatedAtAdapter.decode(it) },
      cursor.getLong(22),
      cursor.getString(23),
      cursor.getDouble(24),
      cursor.getDouble(25),
    )
  }

  /**
   * Passes the 26 mapped values positionally into SelectAllBuildings, so any change to the column
   * order in the query above must be matched here.
   */
  public fun selectAllBuildings(): Query<SelectAllBuildings> = selectAllBuildings { id, name,
      addressId, accessLevel, version, buildingId, stateOn, activeModeId, manualModeTemperature,
      maxTargetTemperature, maxSurfaceTemperature, lastUpdated, timezone, timer, buildingId_, metric,
      lastUpdated_, buildingId__, currentTemperature, lowestTemperatureToday,
      highestTemperatureToday, updatedAt, id_, postAddress, lat, lon ->
    SelectAllBuildings(
      id,
      name,
      addressId,
      accessLevel,
      version,
      buildingId,
      stateOn,
      activeModeId,
      manualModeTemperature,
      maxTargetTemperature,
      maxSurfaceTemperature,
      lastUpdated,
      timezone,
      timer,
      buildingId_,
      metric,
      lastUpdated_,
      buildingId__,
      currentTemperature,
      lowestTemperatureToday,
      highestTemperatureToday,
      updatedAt,
      id_,
      postAddress,
      lat,
      lon
    )
  }

  /**
   * SELECT EXISTS yields exactly one row holding 0 or 1, so the !! never meets an empty cursor and
   * the result is true only when a building with this id exists.
   */
  public fun existsBuildingByBuildingId(id: Long): Query<Boolean> = ExistsBuildingByBuildingIdQuery(id)
      { cursor ->
    cursor.getLong(0)!! == 1L
  }

  /**
   * sharedWith is read non-null with !!, while a null sharedBy bypasses its adapter and stays
   * null.
   */
  public fun <T : Any> selectSharedAccessByBuildingId(buildingId: Long, mapper: (
    buildingId: Long,
    sharedWith: Int,
    sharedBy: Int?,
  ) -> T): Query<T> = SelectSharedAccessByBuildingIdQuery(buildingId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      BuildingSharedAccessDBEntityAdapter.sharedWithAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)?.let { BuildingSharedAccessDBEntityAdapter.sharedByAdapter.decode(it) }
    )
  }

  /**
   * Uses the entity constructor as the mapper, so its parameter order must match the three columns
   * read above.
   */
  public fun selectSharedAccessByBuildingId(buildingId: Long): Query<BuildingSharedAccessDBEntity> =
      selectSharedAccessByBuildingId(buildingId, ::BuildingSharedAccessDBEntity)

  /**
   * stateOn is true only for a stored 1: a stored 0 gives false and NULL gives null.
   */
  public fun <T : Any> selectBuildingConfigurationByBuildingId(buildingId: Long, mapper: (
    buildingId: Long,
    stateOn: Boolean?,
    activeModeId: Int?,
    manualModeTemperature: Float?,
    maxTargetTemperature: Float?,
    maxSurfaceTemperature: Float?,
    lastUpdated: Instant?,
    timezone: String?,
    timer: TimerDTO?,
  ) -> T): Query<T> = SelectBuildingConfigurationByBuildingIdQuery(buildingId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { BuildingConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
      cursor.getDouble(3)?.let { BuildingConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
      cursor.getDouble(4)?.let { BuildingConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.decode(it) },
      cursor.getDouble(5)?.let { BuildingConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
      cursor.getLong(6)?.let { BuildingConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
      cursor.getString(7),
      cursor.getString(8)?.let { BuildingConfigurationDBEntityAdapter.timerAdapter.decode(it) }
    )
  }

  /**
   * Builds BuildingConfigurationDBEntity from the nine values in the order the mapper above
   * supplies them.
   */
  public fun selectBuildingConfigurationByBuildingId(buildingId: Long):
      Query<BuildingConfigurationDBEntity> = selectBuildingConfigurationByBuildingId(buildingId,
      ::BuildingConfigurationDBEntity)

  /**
   * Uses a plain INSERT rather than INSERT OR REPLACE, so a row that breaks a constraint of the
   * table makes the driver fail instead of overwriting.
   */
  public fun insertBuildingSharedAccess(entity: BuildingSharedAccessDBEntity) {
    driver.execute(-1014315776, """
        |INSERT INTO BuildingSharedAccessDBEntity (buildingId, sharedWith, sharedBy)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(0, entity.buildingId)
          bindLong(1, BuildingSharedAccessDBEntityAdapter.sharedWithAdapter.encode(entity.sharedWith))
          bindLong(2, entity.sharedBy?.let { BuildingSharedAccessDBEntityAdapter.sharedByAdapter.encode(it) })
        }
    // Emits the table name after the write so that SelectSharedAccessByBuildingIdQuery, which
    // listens on that name, re-runs.
    notifyQueries(-1014315776) { emit ->
      emit("BuildingSharedAccessDBEntity")
    }
  }

  /**
   * In SQLite, INSERT OR REPLACE deletes any row that clashes on a unique or primary key and
   * inserts this one, so every column is overwritten and a null field clears the stored value
   * rather than keeping it.
   */
  public fun insertOrReplaceBuildingConfiguration(entity: BuildingConfigurationDBEntity) {
    driver.execute(200450580, """
        |INSERT OR REPLACE INTO BuildingConfigurationDBEntity (buildingId, stateOn, activeModeId, manualModeTemperature, maxTargetTemperature, maxSurfaceTemperature, lastUpdated, timezone, timer)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindLong(0, entity.buildingId)
          // Writes true as 1, false as 0 and null as NULL, the mapping the readers undo with it ==
          // 1L.
          bindLong(1, entity.stateOn?.let { if (it) 1L else 0L })
          bindLong(2, entity.activeModeId?.let { BuildingConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it) })
          bindDouble(3, entity.manualModeTemperature?.let { BuildingConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindDouble(4, entity.maxTargetTemperature?.let { BuildingConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.encode(it) })
          bindDouble(5, entity.maxSurfaceTemperature?.let { BuildingConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.encode(it) })
          bindLong(6, entity.lastUpdated?.let { BuildingConfigurationDBEntityAdapter.lastUpdatedAdapter.encode(it) })
          bindString(7, entity.timezone)
          bindString(8, entity.timer?.let { BuildingConfigurationDBEntityAdapter.timerAdapter.encode(it) })
        }
    notifyQueries(200450580) { emit ->
      emit("BuildingConfigurationDBEntity")
    }
  }

  /**
   * A null metric or lastUpdated skips its adapter and is stored as NULL.
   */
  public fun insertOrReplaceMetric(entity: BuildingMetricDBEntity) {
    driver.execute(-2009615234, """
        |INSERT OR REPLACE INTO BuildingMetricDBEntity (buildingId, metric, lastUpdated)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(0, entity.buildingId)
          bindString(1, entity.metric?.let { BuildingMetricDBEntityAdapter.metricAdapter.encode(it) })
          bindLong(2, entity.lastUpdated?.let { BuildingMetricDBEntityAdapter.lastUpdatedAdapter.encode(it) })
        }
    notifyQueries(-2009615234) { emit ->
      emit("BuildingMetricDBEntity")
    }
  }

  public fun insertOrReplaceOutsideWeather(entity: OutsideWeatherDBEntity) {
    driver.execute(-167577763, """
        |INSERT OR REPLACE INTO OutsideWeatherDBEntity (buildingId, currentTemperature, lowestTemperatureToday, highestTemperatureToday, updatedAt)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindLong(0, entity.buildingId)
          bindDouble(1, entity.currentTemperature?.let { OutsideWeatherDBEntityAdapter.currentTemperatureAdapter.encode(it) })
          bindDouble(2, entity.lowestTemperatureToday?.let { OutsideWeatherDBEntityAdapter.lowestTemperatureTodayAdapter.encode(it) })
          bindDouble(3, entity.highestTemperatureToday?.let { OutsideWeatherDBEntityAdapter.highestTemperatureTodayAdapter.encode(it) })
          // updatedAt is non-null in the entity, so it is always encoded, unlike the three
          // temperatures above, which may be stored as NULL.
          bindLong(4, entity.updatedAt.let { OutsideWeatherDBEntityAdapter.updatedAtAdapter.encode(it) })
        }
    notifyQueries(-167577763) { emit ->
      emit("OutsideWeatherDBEntity")
    }
  }

  public fun insertOrReplaceBuilding(entity: BuildingDBEntity) {
    // Replacing a building overwrites name, addressId, accessLevel and version together; the
    // version is stored as given, with no check against the current row.
    driver.execute(498554370, """
        |INSERT OR REPLACE INTO BuildingDBEntity (id, name, addressId, accessLevel, version)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindLong(0, entity.id)
          bindString(1, entity.name)
          bindLong(2, entity.addressId)
          // accessLevel is stored as the string its adapter produces and decoded from that same
          // column at index 3 in selectAllBuildings.
          bindString(3, BuildingDBEntityAdapter.accessLevelAdapter.encode(entity.accessLevel))
          bindLong(4, entity.version)
        }
    notifyQueries(498554370) { emit ->
      emit("BuildingDBEntity")
    }
  }

  public fun insertOrReplaceAddress(entity: AddressDBEntity) {
    driver.execute(22918886, """
        |INSERT OR REPLACE INTO AddressDBEntity (id, postAddress, lat, lon)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindLong(0, entity.id)
          bindString(1, entity.postAddress)
          bindDouble(2, entity.lat)
          bindDouble(3, entity.lon)
        }
    notifyQueries(22918886) { emit ->
      emit("AddressDBEntity")
    }
  }

  public fun updateBuildingName(name: String, id: Long) {
    // Changes only the name; when no building has this id nothing is updated, yet the notification
    // below still fires.
    driver.execute(-212126094, """
        |UPDATE BuildingDBEntity
        |SET name = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindString(0, name)
          bindLong(1, id)
        }
    notifyQueries(-212126094) { emit ->
      emit("BuildingDBEntity")
    }
  }

  public fun updateBuildingState(stateOn: Boolean?, buildingId: Long) {
    // Updates an existing configuration row only; if the building has none, no row is created, so
    // insertOrReplaceBuildingConfiguration must have run first for the value to be kept. The same
    // holds for every configuration update below.
    driver.execute(2019198346, """
        |UPDATE BuildingConfigurationDBEntity
        |SET stateOn = ?
        |WHERE buildingId = ?
        """.trimMargin(), 2) {
          // Passing null stores NULL, which readers return as null rather than false.
          bindLong(0, stateOn?.let { if (it) 1L else 0L })
          bindLong(1, buildingId)
        }
    notifyQueries(2019198346) { emit ->
      emit("BuildingConfigurationDBEntity")
    }
  }

  public fun updateBuildingMode(activeModeId: Int?, buildingId: Long) {
    driver.execute(-212142710, """
        |UPDATE BuildingConfigurationDBEntity
        |SET activeModeId = ?
        |WHERE buildingId = ?
        """.trimMargin(), 2) {
          // Encodes the Int mode through its adapter into the integer column that
          // selectAllBuildings reads back at index 7.
          bindLong(0, activeModeId?.let { BuildingConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it) })
          bindLong(1, buildingId)
        }
    notifyQueries(-212142710) { emit ->
      emit("BuildingConfigurationDBEntity")
    }
  }

  public fun updateBuildingManualModeTemperature(manualModeTemperature: Float?, buildingId: Long) {
    driver.execute(-2117527004, """
        |UPDATE BuildingConfigurationDBEntity
        |SET manualModeTemperature = ?
        |WHERE buildingId = ?
        """.trimMargin(), 2) {
          bindDouble(0, manualModeTemperature?.let { BuildingConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindLong(1, buildingId)
        }
    notifyQueries(-2117527004) { emit ->
      emit("BuildingConfigurationDBEntity")
    }
  }

  public fun updateBuildingTimer(timer: TimerDTO?, buildingId: Long) {
    driver.execute(2019805246, """
        |UPDATE BuildingConfigurationDBEntity
        |SET timer = ?
        |WHERE buildingId = ?
        """.trimMargin(), 2) {
          // Replaces the whole stored timer text; there is no way here to change only part of a
          // timer.
          bindString(0, timer?.let { BuildingConfigurationDBEntityAdapter.timerAdapter.encode(it) })
          bindLong(1, buildingId)
        }
    notifyQueries(2019805246) { emit ->
      emit("BuildingConfigurationDBEntity")
    }
  }

  public fun updateBuildingMaxSurfaceTemperature(maxSurfaceTemperature: Float?, buildingId: Long) {
    driver.execute(-2088058364, """
        |UPDATE BuildingConfigurationDBEntity
        |SET maxSurfaceTemperature = ?
        |WHERE buildingId = ?
        """.trimMargin(), 2) {
          bindDouble(0, maxSurfaceTemperature?.let { BuildingConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.encode(it) })
          bindLong(1, buildingId)
        }
    notifyQueries(-2088058364) { emit ->
      emit("BuildingConfigurationDBEntity")
    }
  }

  public fun updateBuildingTimeZone(timezone: String?, buildingId: Long) {
    driver.execute(-474338176, """
        |UPDATE BuildingConfigurationDBEntity
        |SET timezone = ?
        |WHERE buildingId = ?
        """.trimMargin(), 2) {
          // The timezone is stored as given, without an adapter.
          bindString(0, timezone)
          bindLong(1, buildingId)
        }
    notifyQueries(-474338176) { emit ->
      emit("BuildingConfigurationDBEntity")
    }
  }

  /**
   * Only the post address changes; lat and lon keep their stored values.
   */
  public fun updatePostAddress(postAddress: String?, id: Long) {
    driver.execute(243550657, """
        |UPDATE AddressDBEntity
        |SET postAddress = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindString(0, postAddress)
          bindLong(1, id)
        }
    notifyQueries(243550657) { emit ->
      emit("AddressDBEntity")
    }
  }

  /**
   * After this, selectAllBuildings returns null for every weather column of that building until a
   * new weather row is inserted.
   */
  public fun deleteOutsideWeather(buildingId: Long) {
    driver.execute(-1447020988, """
        |DELETE FROM OutsideWeatherDBEntity
        |WHERE buildingId = ?
        """.trimMargin(), 1) {
          bindLong(0, buildingId)
        }
    notifyQueries(-1447020988) { emit ->
      emit("OutsideWeatherDBEntity")
    }
  }

  /**
   * Deletes every shared access row of the building, so a caller can rewrite the list by calling
   * this and then insertBuildingSharedAccess for each entry.
   */
  public fun deleteBuildingSharedAccessByBuildingId(buildingId: Long) {
    driver.execute(-1524630856, """
        |DELETE FROM BuildingSharedAccessDBEntity
        |WHERE buildingId = ?
        """.trimMargin(), 1) {
          bindLong(0, buildingId)
        }
    notifyQueries(-1524630856) { emit ->
      emit("BuildingSharedAccessDBEntity")
    }
  }

  /**
   * Keeps only the buildings whose ids are in the collection and deletes the rest; an empty
   * collection yields NOT IN (), which SQLite treats as true for every row, so all buildings are
   * removed.
   */
  public fun deleteBuildingsNotInList(id: Collection<Long>) {
    // createArguments builds one ? placeholder per id inside parentheses, for example three ids
    // give (?, ?, ?).
    val idIndexes = createArguments(count = id.size)
    // The SQL text changes with the collection size, so null is passed where other statements pass
    // a fixed number; notifyQueries below still uses its own number.
    driver.execute(null, """
    |DELETE FROM BuildingDBEntity
    |WHERE id NOT IN $idIndexes
    """.trimMargin(), id.size) {
      // Binds each id at the index of its placeholder: with ids [4, 9], index 0 gets 4 and index 1
      // gets 9.
      id.forEachIndexed { index, id_ ->
          bindLong(index, id_)
      }
    }
    notifyQueries(369337292) { emit ->
      emit("BuildingDBEntity")
    }
  }

  /**
   * Removes only the building row; its address row stays, unlike in deleteAllBuildings.
   */
  public fun deleteBuildingById(id: Long) {
    driver.execute(-497671781, """
        |DELETE FROM BuildingDBEntity
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindLong(0, id)
        }
    notifyQueries(-497671781) { emit ->
      emit("BuildingDBEntity")
    }
  }

  public fun deleteAllBuildings() {
    // The transaction makes both deletes succeed or fail together, so buildings are never cleared
    // while addresses remain, or the reverse.
    transaction {
      driver.execute(383130500, """DELETE FROM BuildingDBEntity""", 0)
      driver.execute(383130501, """DELETE FROM AddressDBEntity""", 0)
    }
    // The notification runs after the transaction body has finished, so listeners on either table
    // are only told once both tables are empty.
    notifyQueries(179169427) { emit ->
      emit("BuildingDBEntity")
      emit("AddressDBEntity")
    }
  }

  /**
   * Listens on BuildingDBEntity only, so the result refreshes when buildings are inserted, renamed
   * or deleted, but not on changes to other tables.
   */
  private inner class ExistsBuildingByBuildingIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("BuildingDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("BuildingDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(674758560, """
    |SELECT EXISTS (
    |    SELECT 1 FROM BuildingDBEntity
    |    WHERE id = ?
    |)
    """.trimMargin(), mapper, 1) {
      // The id from the constructor is the statement's only parameter.
      bindLong(0, id)
    }

    /**
     * Names the query by its source file and label, the same pair selectAllBuildings passes to
     * Query.
     */
    override fun toString(): String = "Building.sq:existsBuildingByBuildingId"
  }

  /**
   * Listens only on BuildingConfigurationDBEntity, the name that
   * insertOrReplaceBuildingConfiguration and every configuration update emit.
   */
  private inner class SelectBuildingConfigurationByBuildingIdQuery<out T : Any>(
    public val buildingId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("BuildingConfigurationDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("BuildingConfigurationDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1646268258, """
    |SELECT * FROM BuildingConfigurationDBEntity
    |WHERE buildingId = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, buildingId)
    }

    override fun toString(): String = "Building.sq:selectBuildingConfigurationByBuildingId"
  }

  /**
   * Listens only on BuildingSharedAccessDBEntity, the name emitted by insertBuildingSharedAccess
   * and deleteBuildingSharedAccessByBuildingId.
   */
  private inner class SelectSharedAccessByBuildingIdQuery<out T : Any>(
    public val buildingId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("BuildingSharedAccessDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("BuildingSharedAccessDBEntity", listener = listener)
    }

    /**
     * The mapper reads buildingId, sharedWith and sharedBy at indexes 0 to 2 of SELECT *, so the
     * table's column order must match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-134876875, """
    |SELECT * FROM BuildingSharedAccessDBEntity
    |WHERE buildingId = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, buildingId)
    }

    override fun toString(): String = "Building.sq:selectSharedAccessByBuildingId"
  }
}
