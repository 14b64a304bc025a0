/*
 * Runs the user table statements through the SqlDriver: inserting or replacing one user, checking
 * whether an id exists, and deleting every row. Both writes call notifyQueries with the table
 * name, so live existence queries, which listen on that same table, run again. Ids pass through
 * the Int-to-Long adapter wherever they are bound.
 */
package com.tech.gpo.home

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class UserQueries(
    driver: SqlDriver,
    private val UserDBEntityAdapter: UserDBEntity.Adapter
) : TransacterImpl(driver) {
    /**
     * A row that clashes on id or another unique key is replaced instead of failing with a
     * conflict.
     */
    fun insertOrReplaceUser(entity: UserDBEntity) {
        driver.execute(
            identifier = -2002796766,
            sql = """
            |INSERT OR REPLACE INTO UserDBEntity (id, email, firstName, lastName, langKey)
            |VALUES (?, ?, ?, ?, ?)
            """.trimMargin(),
            parameters = 5,
            binders = {
                bindLong(0, UserDBEntityAdapter.idAdapter.encode(entity.id))
                bindString(1, entity.email)
                bindString(2, entity.firstName)
                bindString(3, entity.lastName)
                bindString(4, entity.langKey)
            }
        )
        // Without this notification, observers of existsUserByUserId would keep a stale answer
        // after the write.
        notifyQueries(-2002796766) { emit ->
            emit("UserDBEntity")
        }
    }

    /**
     * The mapper reads the single EXISTS column, which SQLite returns as 0 or 1, so it is never
     * null for this statement.
     */
    fun existsUserByUserId(id: Int): Query<Boolean> = ExistsUserByUserIdQuery(id) { cursor ->
        cursor.getBoolean(0)!!
    }

    fun deleteAllUsers() {
        driver.execute(
            identifier = -2100657741,
            sql = "DELETE FROM UserDBEntity",
            parameters = 0,
            binders = null
        )
        notifyQueries(-2100657741) { emit ->
            emit("UserDBEntity")
        }
    }

    /**
     * Listeners attach to the table name, so any write that notifies UserDBEntity makes this query
     * execute again.
     */
    private inner class ExistsUserByUserIdQuery<T : Any>(
        val id: Int,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("UserDBEntity", listener = listener)
        }
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("UserDBEntity", listener = listener)
        }
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            identifier = 462734949,
            sql = """
            |SELECT EXISTS (
            |    SELECT 1 FROM UserDBEntity
            |    WHERE id = ?
            |)
            """.trimMargin(),
            mapper = mapper,
            parameters = 1,
            binders = {
                bindLong(0, UserDBEntityAdapter.idAdapter.encode(id))
            }
        )
        override fun toString(): String = "User.sq:existsUserByUserId"
    }
}
