/*
 * Stores and reads building groups in SQLite through one SqlDriver, covering each group's base row
 * plus its configuration, metric and shared-access rows keyed by group id. Every read turns cursor
 * columns into domain types through the four adapters given to the constructor, and every write
 * encodes values back through the same adapters before binding them. Reads return Query objects
 * that register listeners on the tables they read. Each write runs its statement first and then
 * calls notifyQueries with the table it changed, so those listening queries re-run. Mapper-taking
 * read overloads let callers build any row type; the plain overloads build the matching row class
 * or SelectAllGroups.
 */
package com.tech.gpo.home

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.metrics.GroupMetric

import kotlinx.datetime.Instant

/**
 * The adapter properties are read on every decoded row and every bound value. The driver goes to
 * TransacterImpl, which supplies the driver, notifyQueries and createArguments calls used below.
 */
public class GroupQueries(
  driver: SqlDriver,
  internal val GroupSharedAccessDBEntityAdapter: GroupSharedAccessDBEntity.Adapter,
  internal val GroupDBEntityAdapter: GroupDBEntity.Adapter,
  internal val GroupConfigurationDBEntityAdapter: GroupConfigurationDBEntity.Adapter,
  internal val GroupMetricDBEntityAdapter: GroupMetricDBEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Both joins are LEFT JOINs, so a group with no configuration or metric row still appears once,
   * with every column from the missing table read as null. The result is sorted by name, and id
   * breaks ties between equal names. It listens on all three tables, so a write to any of them
   * refreshes it.
   */
  public fun <T : Any> selectAllGroups(mapper: (
    id: Long,
    name: String,
    buildingId: Long,
    accessLevel: AccessLevel,
    online: Boolean,
    version: Long,
    groupId: Long?,
    stateOn: Boolean?,
    activeModeId: Int?,
    manualModeTemperature: Float?,
    maxTargetTemperature: Float?,
    maxSurfaceTemperature: Float?,
    lastUpdated: Instant?,
    timer: TimerDTO?,
    groupId_: Long?,
    metric: GroupMetric?,
    lastUpdated_: Instant?,
  ) -> T): Query<T> = Query(1_379_133_108, arrayOf("GroupDBEntity", "GroupConfigurationDBEntity",
      "GroupMetricDBEntity"), driver, "Group.sq", "selectAllGroups", """
  |SELECT * FROM GroupDBEntity
  |LEFT JOIN GroupConfigurationDBEntity ON GroupDBEntity.id = GroupConfigurationDBEntity.groupId
  |LEFT JOIN GroupMetricDBEntity ON GroupDBEntity.id = GroupMetricDBEntity.groupId
  |ORDER BY name, id
  """.trimMargin()) { cursor ->
    val access_level = cursor.getString(3)!!
    // Indexes 0–5 are the GroupDBEntity columns, 6–13 the configuration columns and 14–16 the
    // metric columns. This follows the column order of SELECT * across the joins, so reordering a
    // table's columns shifts every later index. The first six use !! because the group row always
    // exists; the rest are nullable for the LEFT JOINs.
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      GroupDBEntityAdapter.accessLevelAdapter.decode(access_level),
      cursor.getBoolean(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getBoolean(7),
      cursor.getLong(8)?.let { GroupConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
      cursor.getDouble(9)?.let {
          // The temperature columns come back from the cursor as Double and go through the
          // adapters to reach Float. For example, a stored 21.5 comes back as 21.5f, and a NULL
          // column skips the adapter and stays null.
          GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
      cursor.getDouble(10)?.let {
          GroupConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.decode(it) },
      cursor.getDouble(11)?.let {
          GroupConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
      cursor.getLong(12)?.let { GroupConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
      cursor.getString(13)?.let { GroupConfigurationDBEntityAdapter.timerAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15)?.let { GroupMetricDBEntityAdapter.metricAdapter.decode(it) },
      cursor.getLong(16)?.let { GroupMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
    )
  }

  /**
   * The two group-id columns, groupId and groupId_, come from the configuration and metric tables.
   * Each is null when that joined row is absent, so they can differ from id.
   */
  public fun selectAllGroups(): Query<SelectAllGroups> = selectAllGroups { id, name, buildingId,
      accessLevel, online, version, groupId, stateOn, activeModeId, manualModeTemperature,
      maxTargetTemperature, maxSurfaceTemperature, lastUpdated, timer, groupId_, metric,
      lastUpdated_ ->
    SelectAllGroups(
      id,
      name,
      buildingId,
      accessLevel,
      online,
      version,
      groupId,
      stateOn,
      activeModeId,
      manualModeTemperature,
      maxTargetTemperature,
      maxSurfaceTemperature,
      lastUpdated,
      timer,
      groupId_,
      metric,
      lastUpdated_
    )
  }

  /**
   * SELECT EXISTS always yields exactly one row holding 0 or 1, so the !! on getBoolean cannot
   * meet a missing value. It listens only on GroupDBEntity, so inserts and deletes there re-run
   * it.
   */
  public fun existsGroupByGroupId(id: Long): Query<Boolean> = ExistsGroupByGroupIdQuery(id) { cursor
      ->
    cursor.getBoolean(0)!!
  }

  /**
   * A NULL metric or lastUpdated reads back as null.
   */
  public fun <T : Any> selectGroupMetricByGroupId(groupId: Long, mapper: (
    groupId: Long,
    metric: GroupMetric?,
    lastUpdated: Instant?,
  ) -> T): Query<T> = SelectGroupMetricByGroupIdQuery(groupId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)?.let { GroupMetricDBEntityAdapter.metricAdapter.decode(it) },
      cursor.getLong(2)?.let { GroupMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
    )
  }

  /**
   * The lambda's first parameter is called groupId_ so it does not shadow the method's groupId
   * argument. A group without a metric row gives an empty result rather than a row of nulls.
   */
  public fun selectGroupMetricByGroupId(groupId: Long): Query<GroupMetricDBEntity> =
      selectGroupMetricByGroupId(groupId) { groupId_, metric, lastUpdated ->
    GroupMetricDBEntity(
      groupId_,
      metric,
      lastUpdated
    )
  }

  /**
   * Only groups whose GroupDBEntity row has the given buildingId contribute, because of the inner
   * JOIN. A metric row whose group row is gone is therefore left out.
   */
  public fun <T : Any> selectGroupMetricsByBuildingId(buildingId: Long, mapper: (
    groupId: Long,
    metric: GroupMetric?,
    lastUpdated: Instant?,
  ) -> T): Query<T> = SelectGroupMetricsByBuildingIdQuery(buildingId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)?.let { GroupMetricDBEntityAdapter.metricAdapter.decode(it) },
      cursor.getLong(2)?.let { GroupMetricDBEntityAdapter.lastUpdatedAdapter.decode(it) }
    )
  }

  /**
   * The plain overload builds one GroupMetricDBEntity per matching metric row; a building with no
   * groups gives an empty result.
   */
  public fun selectGroupMetricsByBuildingId(buildingId: Long): Query<GroupMetricDBEntity> =
      selectGroupMetricsByBuildingId(buildingId) { groupId, metric, lastUpdated ->
    GroupMetricDBEntity(
      groupId,
      metric,
      lastUpdated
    )
  }

  /**
   * sharedWith is read with !!, so a NULL in that column throws when the row is mapped. sharedBy
   * is optional and skips its adapter when NULL. Stored values are Long and decode through the
   * adapters to Int.
   */
  public fun <T : Any> selectSharedAccessByGroupId(groupId: Long, mapper: (
    groupId: Long,
    sharedWith: Int,
    sharedBy: Int?,
  ) -> T): Query<T> = SelectSharedAccessByGroupIdQuery(groupId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      GroupSharedAccessDBEntityAdapter.sharedWithAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)?.let { GroupSharedAccessDBEntityAdapter.sharedByAdapter.decode(it) }
    )
  }

  /**
   * This returns every shared-access row for the group, since inserts there add rows rather than
   * replace them.
   */
  public fun selectSharedAccessByGroupId(groupId: Long): Query<GroupSharedAccessDBEntity> =
      selectSharedAccessByGroupId(groupId) { groupId_, sharedWith, sharedBy ->
    GroupSharedAccessDBEntity(
      groupId_,
      sharedWith,
      sharedBy
    )
  }

  /**
   * Every column except groupId is nullable, and each skips its adapter when NULL. activeModeId is
   * read as Long and decoded to Int, and timer is read as a String and decoded to TimerDTO.
   */
  public fun <T : Any> selectGroupConfigurationByGroupId(groupId: Long, mapper: (
    groupId: Long,
    stateOn: Boolean?,
    activeModeId: Int?,
    manualModeTemperature: Float?,
    maxTargetTemperature: Float?,
    maxSurfaceTemperature: Float?,
    lastUpdated: Instant?,
    timer: TimerDTO?,
  ) -> T): Query<T> = SelectGroupConfigurationByGroupIdQuery(groupId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getBoolean(1),
      cursor.getLong(2)?.let { GroupConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it) },
      cursor.getDouble(3)?.let {
          GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it) },
      cursor.getDouble(4)?.let {
          GroupConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.decode(it) },
      cursor.getDouble(5)?.let {
          GroupConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it) },
      cursor.getLong(6)?.let { GroupConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it) },
      cursor.getString(7)?.let { GroupConfigurationDBEntityAdapter.timerAdapter.decode(it) }
    )
  }

  /**
   * The plain overload builds the stored GroupConfigurationDBEntity unchanged.
   */
  public fun selectGroupConfigurationByGroupId(groupId: Long):
      Query<GroupConfigurationDBEntity> = selectGroupConfigurationByGroupId(groupId) { groupId_,
      stateOn, activeModeId, manualModeTemperature, maxTargetTemperature, maxSurfaceTemperature,
      lastUpdated, timer ->
    GroupConfigurationDBEntity(
      groupId_,
      stateOn,
      activeModeId,
      manualModeTemperature,
      maxTargetTemperature,
      maxSurfaceTemperature,
      lastUpdated,
      timer
    )
  }

  /**
   * This is a plain INSERT with no conflict clause, so calling it twice for the same group adds a
   * second row unless a schema constraint rejects it. deleteGroupSharedAccessByGroupId is the way
   * to clear earlier rows.
   */
  public fun insertGroupSharedAccess(entity: GroupSharedAccessDBEntity): Unit {
    driver.execute(662_440_714, """
        |INSERT INTO GroupSharedAccessDBEntity (groupId, sharedWith, sharedBy)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          // Bind indexes are zero-based and follow the column list in the INSERT.
          bindLong(0, entity.groupId)
          bindLong(1, entity.sharedWith?.let {
              GroupSharedAccessDBEntityAdapter.sharedWithAdapter.encode(it) })
          bindLong(2, entity.sharedBy?.let {
              GroupSharedAccessDBEntityAdapter.sharedByAdapter.encode(it) })
        }
    notifyQueries(662_440_714) { emit ->
      emit("GroupSharedAccessDBEntity")
    }
  }

  /**
   * With OR REPLACE, if the row clashes with an existing one on a uniqueness constraint, SQLite
   * deletes that row and inserts this one. All six columns then take the new values.
   */
  public fun insertOrReplaceGroup(entity: GroupDBEntity): Unit {
    driver.execute(-1_624_295_380, """
        |INSERT OR REPLACE INTO GroupDBEntity (id, name, buildingId, accessLevel, online, version)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindLong(0, entity.id)
          bindString(1, entity.name)
          bindLong(2, entity.buildingId)
          // accessLevel is stored as the String the adapter produces, and selectAllGroups decodes
          // it back with the same adapter.
          bindString(3, GroupDBEntityAdapter.accessLevelAdapter.encode(entity.accessLevel))
          bindBoolean(4, entity.online)
          bindLong(5, entity.version)
        }
    notifyQueries(-1_624_295_380) { emit ->
      emit("GroupDBEntity")
    }
  }

  /**
   * This replaces the whole configuration row, so any field passed as null is written as NULL. The
   * per-field update methods below change one column and keep the others.
   */
  public fun insertOrReplaceGroupConfiguration(entity: GroupConfigurationDBEntity): Unit {
    driver.execute(-1_103_293_398,
        """
        |INSERT OR REPLACE INTO GroupConfigurationDBEntity (groupId, stateOn, activeModeId, manualModeTemperature, maxTargetTemperature, maxSurfaceTemperature, lastUpdated, timer)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindLong(0, entity.groupId)
          bindBoolean(1, entity.stateOn)
          // activeModeId is encoded by the adapter and widened to Long to fit the integer column;
          // null binds SQL NULL.
          bindLong(2, entity.activeModeId?.let {
            GroupConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it).toLong()
          })
          bindDouble(3, entity.manualModeTemperature?.let {
              GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindDouble(4, entity.maxTargetTemperature?.let {
              GroupConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.encode(it) })
          bindDouble(5, entity.maxSurfaceTemperature?.let {
              GroupConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.encode(it) })
          // lastUpdated is stored as a Long produced by the adapter and decoded back to Instant on
          // reads.
          bindLong(6, entity.lastUpdated?.let {
              GroupConfigurationDBEntityAdapter.lastUpdatedAdapter.encode(it) })
          bindString(7, entity.timer?.let {
              GroupConfigurationDBEntityAdapter.timerAdapter.encode(it)
          })
        }
    notifyQueries(-1_103_293_398) { emit ->
      emit("GroupConfigurationDBEntity")
    }
  }

  /**
   * Replacing the metric row overwrites both metric and lastUpdated together, and notifying
   * GroupMetricDBEntity also refreshes selectGroupMetricsByBuildingId and selectAllGroups.
   */
  public fun insertOrReplaceMetric(entity: GroupMetricDBEntity): Unit {
    driver.execute(1_346_365_859, """
        |INSERT OR REPLACE INTO GroupMetricDBEntity (groupId, metric, lastUpdated)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(0, entity.groupId)
          bindString(1, entity.metric?.let { GroupMetricDBEntityAdapter.metricAdapter.encode(it) })
          bindLong(2, entity.lastUpdated?.let {
              GroupMetricDBEntityAdapter.lastUpdatedAdapter.encode(it) })
        }
    notifyQueries(1_346_365_859) { emit ->
      emit("GroupMetricDBEntity")
    }
  }

  /**
   * An UPDATE touches only existing rows, so an unknown id changes nothing and raises no error.
   */
  public fun updateGroupName(name: String, id: Long): Unit {
    driver.execute(-1_872_911_268, """
        |UPDATE GroupDBEntity
        |SET name = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindString(0, name)
          bindLong(1, id)
        }
    notifyQueries(-1_872_911_268) { emit ->
      emit("GroupDBEntity")
    }
  }

  /**
   * This only changes an existing configuration row and never creates one. For a group with no
   * configuration row yet, insertOrReplaceGroupConfiguration must run first, or the new state is
   * silently lost. Passing null stores NULL.
   */
  public fun updateGroupState(stateOn: Boolean?, groupId: Long): Unit {
    driver.execute(2_074_465_504, """
        |UPDATE GroupConfigurationDBEntity
        |SET stateOn = ?
        |WHERE groupId = ?
        """.trimMargin(), 2) {
          bindBoolean(0, stateOn)
          bindLong(1, groupId)
        }
    notifyQueries(2_074_465_504) { emit ->
      emit("GroupConfigurationDBEntity")
    }
  }

  /**
   * The subquery picks every group id in the building, and all their configuration rows get the
   * same stateOn. Only GroupConfigurationDBEntity is notified because GroupDBEntity is only read
   * here.
   */
  public fun updateGroupStateInBuilding(stateOn: Boolean?, buildingId: Long): Unit {
    driver.execute(-1_435_064_327, """
        |UPDATE GroupConfigurationDBEntity
        |SET stateOn = ?
        |WHERE groupId IN (
        |    SELECT id FROM GroupDBEntity
        |    WHERE buildingId = ?
        |)
        """.trimMargin(), 2) {
          bindBoolean(0, stateOn)
          bindLong(1, buildingId)
        }
    notifyQueries(-1_435_064_327) { emit ->
      emit("GroupConfigurationDBEntity")
    }
  }

  /**
   * activeModeId goes through the same adapter and Long widening as in
   * insertOrReplaceGroupConfiguration, so reads decode it the same way.
   */
  public fun updateGroupMode(activeModeId: Int?, groupId: Long): Unit {
    driver.execute(-1_872_927_884, """
        |UPDATE GroupConfigurationDBEntity
        |SET activeModeId = ?
        |WHERE groupId = ?
        """.trimMargin(), 2) {
          bindLong(0, activeModeId?.let {
            GroupConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it).toLong()
          })
          bindLong(1, groupId)
        }
    notifyQueries(-1_872_927_884) { emit ->
      emit("GroupConfigurationDBEntity")
    }
  }

  /**
   * As with the building-wide state update, groups in the building that have no configuration row
   * are skipped.
   */
  public fun updateGroupModeInBuilding(activeModeId: Int?, buildingId: Long): Unit {
    driver.execute(1_976_307_085, """
        |UPDATE GroupConfigurationDBEntity
        |SET activeModeId = ?
        |WHERE groupId IN (
        |    SELECT id FROM GroupDBEntity
        |    WHERE buildingId = ?
        |)
        """.trimMargin(), 2) {
          bindLong(0, activeModeId?.let {
            GroupConfigurationDBEntityAdapter.activeModeIdAdapter.encode(it).toLong()
          })
          bindLong(1, buildingId)
        }
    notifyQueries(1_976_307_085) { emit ->
      emit("GroupConfigurationDBEntity")
    }
  }

  /**
   * The Float is encoded by the adapter to the Double that the column binding takes; null clears
   * the value.
   */
  public fun updateGroupManualModeTemperature(manualModeTemperature: Float?, groupId: Long): Unit {
    driver.execute(329_710_970, """
        |UPDATE GroupConfigurationDBEntity
        |SET manualModeTemperature = ?
        |WHERE groupId = ?
        """.trimMargin(), 2) {
          bindDouble(0, manualModeTemperature?.let {
              GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindLong(1, groupId)
        }
    notifyQueries(329_710_970) { emit ->
      emit("GroupConfigurationDBEntity")
    }
  }

  /**
   * Only the manual-mode temperature changes; maxTargetTemperature and maxSurfaceTemperature stay
   * as they are for every group in the building.
   */
  public fun updateGroupManualModeTemperatureInBuilding(manualModeTemperature: Float?,
      buildingId: Long): Unit {
    driver.execute(1_119_442_963, """
        |UPDATE GroupConfigurationDBEntity
        |SET manualModeTemperature = ?
        |WHERE groupId IN (
        |    SELECT id FROM GroupDBEntity
        |    WHERE buildingId = ?
        |)
        """.trimMargin(), 2) {
          bindDouble(0, manualModeTemperature?.let {
              GroupConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it) })
          bindLong(1, buildingId)
        }
    notifyQueries(1_119_442_963) { emit ->
      emit("GroupConfigurationDBEntity")
    }
  }

  /**
   * The timer is stored as the String from timerAdapter, so a null timer clears the column rather
   * than leaving the old timer in place.
   */
  public fun updateGroupTimer(timer: TimerDTO?, groupId: Long): Unit {
    driver.execute(2_075_072_404, """
        |UPDATE GroupConfigurationDBEntity
        |SET timer = ?
        |WHERE groupId = ?
        """.trimMargin(), 2) {
          bindString(0, timer?.let { GroupConfigurationDBEntityAdapter.timerAdapter.encode(it) })
          bindLong(1, groupId)
        }
    notifyQueries(2_075_072_404) { emit ->
      emit("GroupConfigurationDBEntity")
    }
  }

  /**
   * This changes only the online flag on the group row, leaving name, version and access level as
   * they are.
   */
  public fun updateGroupOnlineStatus(online: Boolean, id: Long): Unit {
    driver.execute(217_182_454, """
        |UPDATE GroupDBEntity
        |SET online = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
          bindBoolean(0, online)
          bindLong(1, id)
        }
    notifyQueries(217_182_454) { emit ->
      emit("GroupDBEntity")
    }
  }

  /**
   * This removes every shared-access row for the group, which clears the rows before fresh ones
   * are added with insertGroupSharedAccess.
   */
  public fun deleteGroupSharedAccessByGroupId(groupId: Long): Unit {
    driver.execute(445_685_803, """
        |DELETE FROM GroupSharedAccessDBEntity
        |WHERE groupId = ?
        """.trimMargin(), 1) {
          bindLong(0, groupId)
        }
    notifyQueries(445_685_803) { emit ->
      emit("GroupSharedAccessDBEntity")
    }
  }

  /**
   * createArguments builds one placeholder per id, so the SQL text depends on the list size. The
   * identifier passed to execute is null so that no one cached statement is reused across sizes.
   * Notification still uses a fixed identifier.
   */
  public fun deleteGroupsNotInList(id: Collection<Long>): Unit {
    val idIndexes = createArguments(count = id.size)
    driver.execute(null, """
        |DELETE FROM GroupDBEntity
        |WHERE id NOT IN $idIndexes
        """.trimMargin(), id.size) {
          // Each id is bound at its position in the collection's iteration order, matching the
          // placeholders one to one.
          id.forEachIndexed { index, _id ->
            bindLong(index, _id)
          }
        }
    notifyQueries(106_624_178) { emit ->
      emit("GroupDBEntity")
    }
  }

  /**
   * Only GroupDBEntity listeners are notified here, even if other tables still hold rows for this
   * id.
   */
  public fun deleteGroupById(id: Long): Unit {
    driver.execute(1_998_427_905, """
        |DELETE FROM GroupDBEntity
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindLong(0, id)
        }
    notifyQueries(1_998_427_905) { emit ->
      emit("GroupDBEntity")
    }
  }

  /**
   * Without a WHERE clause, every group row is deleted. No parameters are bound, so the count
   * passed is 0.
   */
  public fun deleteAllGroups(): Unit {
    driver.execute(-1_589_974_299, """DELETE FROM GroupDBEntity""", 0)
    notifyQueries(-1_589_974_299) { emit ->
      emit("GroupDBEntity")
    }
  }

  /**
   * This query backs existsGroupByGroupId, keeps the id it binds and reads only GroupDBEntity. The
   * identifier passed to executeQuery lets the driver reuse the prepared statement.
   */
  private inner class ExistsGroupByGroupIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GroupDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GroupDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(96_696_005, """
    |SELECT EXISTS (
    |    SELECT 1 FROM GroupDBEntity
    |    WHERE id = ?
    |)
    """.trimMargin(), mapper, 1) {
      bindLong(0, id)
    }

    override fun toString(): String = "Group.sq:existsGroupByGroupId"
  }

  /**
   * SELECT * returns the columns in table order, which the cursor indexes in
   * selectGroupConfigurationByGroupId depend on.
   */
  internal inner class SelectGroupConfigurationByGroupIdQuery<out T : Any>(
    public val groupId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GroupConfigurationDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GroupConfigurationDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_096_694_475, """
    |SELECT * FROM GroupConfigurationDBEntity
    |WHERE groupId = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, groupId)
    }

    override fun toString(): String = "Group.sq:selectGroupConfigurationByGroupId"
  }

  /**
   * This is re-run only by writes that emit GroupMetricDBEntity; changes to the group row do not
   * refresh it.
   */
  internal inner class SelectGroupMetricByGroupIdQuery<out T : Any>(
    public val groupId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GroupMetricDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GroupMetricDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_549_773_291, """
    |SELECT * FROM GroupMetricDBEntity
    |WHERE groupId = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, groupId)
    }

    override fun toString(): String = "Group.sq:selectGroupMetricByGroupId"
  }

  /**
   * It listens on both tables because the JOIN reads both. Changing a group's buildingId, or
   * deleting the group, changes this result without touching any metric row.
   */
  internal inner class SelectGroupMetricsByBuildingIdQuery<out T : Any>(
    public val buildingId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GroupMetricDBEntity", "GroupDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GroupMetricDBEntity", "GroupDBEntity", listener = listener)
    }

    /**
     * GroupMetricDBEntity.* keeps the result to the three metric columns in table order. The
     * unqualified buildingId resolves to the GroupDBEntity column.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-847_438_773, """
    |SELECT GroupMetricDBEntity.* FROM GroupMetricDBEntity
    |JOIN GroupDBEntity ON GroupMetricDBEntity.groupId = GroupDBEntity.id
    |WHERE buildingId = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, buildingId)
    }

    override fun toString(): String = "Group.sq:selectGroupMetricsByBuildingId"
  }

  /**
   * This listens only on GroupSharedAccessDBEntity, which insertGroupSharedAccess and
   * deleteGroupSharedAccessByGroupId notify.
   */
  internal inner class SelectSharedAccessByGroupIdQuery<out T : Any>(
    public val groupId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("GroupSharedAccessDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("GroupSharedAccessDBEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2_117_909_287, """
    |SELECT * FROM GroupSharedAccessDBEntity
    |WHERE groupId = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, groupId)
    }

    /**
     * The text names the query by its file and label, as the other query classes do.
     */
    override fun toString(): String = "Group.sq:selectSharedAccessByGroupId"
  }
}
