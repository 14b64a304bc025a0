/*
 * Stores one password per Wi-Fi SSID in the WifiPasswordDBEntity table through a SqlDriver. Each
 * write runs its statement and then notifies listeners on that table, so a live
 * selectWifiPasswordBySsid query is told to re-run. The select does not touch the database when it
 * is created; it runs only when executed, binding the ssid it captured.
 */
package com.tech.gpo.home

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class WifiPasswordQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * The mapper asserts the password column is non-null, so a stored NULL password throws
     * NullPointerException when the row is read.
     */
    fun selectWifiPasswordBySsid(ssid: String): Query<String> = SelectWifiPasswordBySsidQuery(ssid) { cursor ->
        cursor.getString(0)!!
    }

    fun insertOrReplaceWifiPassword(ssid: String, password: String) {
        // On a uniqueness conflict, SQLite's INSERT OR REPLACE deletes the old row before
        // inserting the new one.
        driver.execute(
            identifier = 1530472041,
            sql = """
            |INSERT OR REPLACE INTO WifiPasswordDBEntity (ssid, password)
            |VALUES (?, ?)
            """.trimMargin(),
            parameters = 2,
        ) {
            // Bind indices are zero-based and follow the order of the placeholders in the SQL.
            bindString(0, ssid)
            bindString(1, password)
        }
        // The table name emitted here must match the name used in addListener below, or open
        // queries will not refresh.
        notifyQueries(1530472041) { emit ->
            emit("WifiPasswordDBEntity")
        }
    }

    /**
     * Deleting an SSID that has no row changes nothing, but listeners are still notified.
     */
    fun deleteWifiPasswordBySsid(ssid: String) {
        driver.execute(
            identifier = -1875361540,
            sql = """
            |DELETE FROM WifiPasswordDBEntity
            |WHERE ssid = ?
            """.trimMargin(),
            parameters = 1,
        ) {
            bindString(0, ssid)
        }
        notifyQueries(-1875361540) { emit ->
            emit("WifiPasswordDBEntity")
        }
    }

    /**
     * With zero parameters, no bind block is passed.
     */
    fun deleteAllWifiPasswords() {
        driver.execute(
            identifier = 748215307,
            sql = "DELETE FROM WifiPasswordDBEntity",
            parameters = 0,
        )
        notifyQueries(748215307) { emit ->
            emit("WifiPasswordDBEntity")
        }
    }

    /**
     * Inner class, so it shares the outer class's driver for listeners and execution.
     */
    private inner class SelectWifiPasswordBySsidQuery<out T : Any>(
        val ssid: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("WifiPasswordDBEntity", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("WifiPasswordDBEntity", listener = listener)
        }

        /**
         * Runs on each execute. The identifier is an opaque key the driver may use to cache the
         * prepared statement.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            identifier = -1046734590,
            sql = """
            |SELECT password FROM WifiPasswordDBEntity
            |WHERE ssid = ?
            """.trimMargin(),
            mapper = mapper,
            parameters = 1
        ) {
            bindString(0, ssid)
        }

        override fun toString(): String = "WifiPassword.sq:selectWifiPasswordBySsid"
    }
}
