/*
 * Reads and writes rows of the ModeDBEntity table through a SqlDriver, converting between column
 * values and Kotlin types with the adapters in ModeDBEntity.Adapter. Reads return Query objects
 * whose cursor mapper decodes the columns by position, zero to eight. Writes bind values at those
 * same positions, run the statement, then call notifyQueries with the table name so that queries
 * listening on ModeDBEntity re-run. The select overloads without a mapper hand a lambda to the
 * generic versions that builds a ModeDBEntity.
 */
package com.tech.gpo.home

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.ScheduleDTO

public class ModeQueries(
  driver: SqlDriver,
  private val ModeDBEntityAdapter: ModeDBEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index, which assumes SELECT * returns them in the table's declared order.
   * The editable column at index 8 is the only one read without !!, so NULL there reaches the
   * mapper as null, while NULL in any other column throws.
   */
  public fun <T : Any> selectAllModes(mapper: (
    id: Int,
    ownerId: Int,
    predictable: Boolean,
    name: Map<String, String>,
    emoji: Int,
    type: ModeType,
    schedules: List<ScheduleDTO>,
    version: Long,
    editable: Boolean?,
  ) -> T): Query<T> = Query(1973306628, arrayOf("ModeDBEntity"), driver, "Mode.sq", "selectAllModes",
      "SELECT * FROM ModeDBEntity") { cursor ->
    mapper(
      ModeDBEntityAdapter.idAdapter.decode(cursor.getLong(0)!!),
      ModeDBEntityAdapter.ownerIdAdapter.decode(cursor.getLong(1)!!),
      cursor.getBoolean(2)!!,
      ModeDBEntityAdapter.nameAdapter.decode(cursor.getString(3)!!),
      ModeDBEntityAdapter.emojiAdapter.decode(cursor.getLong(4)!!),
      ModeDBEntityAdapter.typeAdapter.decode(cursor.getString(5)!!),
      ModeDBEntityAdapter.schedulesAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!!,
      cursor.getBoolean(8)
    )
  }

  public fun selectAllModes(): Query<ModeDBEntity> = selectAllModes { id, ownerId, predictable,
      name, emoji, type, schedules, version, editable ->
    ModeDBEntity(
      id,
      ownerId,
      predictable,
      name,
      emoji,
      type,
      schedules,
      version,
      editable
    )
  }

  /**
   * SelectModeByIdQuery keeps the id and binds it only when the query executes. It listens on the
   * whole ModeDBEntity table, so a write to any row makes it re-run, not just a write to the
   * matching id.
   */
  public fun <T : Any> selectModeById(id: Int, mapper: (
    id: Int,
    ownerId: Int,
    predictable: Boolean,
    name: Map<String, String>,
    emoji: Int,
    type: ModeType,
    schedules: List<ScheduleDTO>,
    version: Long,
    editable: Boolean?,
  ) -> T): Query<T> = SelectModeByIdQuery(id) { cursor ->
    mapper(
      ModeDBEntityAdapter.idAdapter.decode(cursor.getLong(0)!!),
      ModeDBEntityAdapter.ownerIdAdapter.decode(cursor.getLong(1)!!),
      cursor.getBoolean(2)!!,
      ModeDBEntityAdapter.nameAdapter.decode(cursor.getString(3)!!),
      ModeDBEntityAdapter.emojiAdapter.decode(cursor.getLong(4)!!),
      ModeDBEntityAdapter.typeAdapter.decode(cursor.getString(5)!!),
      ModeDBEntityAdapter.schedulesAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!!,
      cursor.getBoolean(8)
    )
  }

  public fun selectModeById(id: Int): Query<ModeDBEntity> = selectModeById(id) { id_, ownerId,
      predictable, name, emoji, type, schedules, version, editable ->
    ModeDBEntity(
      id_,
      ownerId,
      predictable,
      name,
      emoji,
      type,
      schedules,
      version,
      editable
    )
  }

  public fun insertOrReplaceMode(entity: ModeDBEntity) {
    // Bind indexes 0 to 8 follow the column list written in this statement. Adapted columns are
    // encoded first, while predictable, version and editable are bound as they are.
    driver.execute(1718201378, """
        |INSERT OR REPLACE INTO ModeDBEntity (id, ownerId, predictable, name, emoji, type, schedules, version, editable)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindLong(0, ModeDBEntityAdapter.idAdapter.encode(entity.id))
          bindLong(1, ModeDBEntityAdapter.ownerIdAdapter.encode(entity.ownerId))
          bindBoolean(2, entity.predictable)
          bindString(3, ModeDBEntityAdapter.nameAdapter.encode(entity.name))
          bindLong(4, ModeDBEntityAdapter.emojiAdapter.encode(entity.emoji))
          bindString(5, ModeDBEntityAdapter.typeAdapter.encode(entity.type))
          bindString(6, ModeDBEntityAdapter.schedulesAdapter.encode(entity.schedules))
          bindLong(7, entity.version)
          bindBoolean(8, entity.editable)
        }
    // notifyQueries runs only after execute returns, so re-run queries see the written row. If
    // execute throws, no listener is told.
    notifyQueries(1718201378) { emit ->
      emit("ModeDBEntity")
    }
  }

  public fun deleteModeById(id: Int) {
    driver.execute(861243577, """
        |DELETE FROM ModeDBEntity
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindLong(0, ModeDBEntityAdapter.idAdapter.encode(id))
        }
    notifyQueries(861243577) { emit ->
      emit("ModeDBEntity")
    }
  }

  public fun deleteModesNotInList(id: Collection<Int>) {
    // The placeholder list is sized to the collection, so three ids give three placeholders, bound
    // at indexes 0, 1 and 2 by the loop below. The statement text changes with the count, and null
    // is passed as its identifier so that the driver does not reuse a statement prepared for
    // another count.
    val idIndexes = createArguments(count = id.size)
    driver.execute(null, """
        |DELETE FROM ModeDBEntity
        |WHERE id NOT IN $idIndexes
        """.trimMargin(), id.size) {
          id.forEachIndexed { index, id_ ->
            bindLong(0 + index, ModeDBEntityAdapter.idAdapter.encode(id_))
          }
        }
    notifyQueries(1083489386) { emit ->
      emit("ModeDBEntity")
    }
  }

  public fun deleteAllModes() {
    // The statement has no parameters and no WHERE clause, so every row is removed in one
    // statement.
    driver.execute(-1031965005, """DELETE FROM ModeDBEntity""", 0)
    notifyQueries(-1031965005) { emit ->
      emit("ModeDBEntity")
    }
  }

  private inner class SelectModeByIdQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ModeDBEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ModeDBEntity", listener = listener)
    }

    /**
     * This runs on each execution, including each re-run after a table notification. It binds the
     * current id at index 0 and passes the cursor mapper to the driver.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-428452086, """
    |SELECT * FROM ModeDBEntity
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, ModeDBEntityAdapter.idAdapter.encode(id))
    }

    override fun toString(): String = "Mode.sq:selectModeById"
  }
}
