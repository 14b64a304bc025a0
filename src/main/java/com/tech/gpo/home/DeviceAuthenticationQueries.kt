/*
 * Reads and writes serial-token rows in the DeviceAuthentication table through a SqlDriver. Writes
 * run at once and then notify listeners under the table name. The select returns a lazy Query that
 * registers its listeners under that same key, so subscribers re-run when any write or delete
 * touches the table.
 */
package com.tech.gpo.home

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class DeviceAuthenticationQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Columns are read by position, so the mapper expects the table's columns in the order serial,
     * then token; a null in either column throws at the !! operator.
     */
    fun <T : Any> selectDeviceAuthenticationBySerial(`serial`: String, mapper: (serial: String, token: String) -> T): Query<T> = SelectDeviceAuthenticationBySerialQuery(`serial`) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!
        )
    }

    /**
     * Builds a DeviceAuthentication from each matching row by passing the generic overload a
     * mapper.
     */
    fun selectDeviceAuthenticationBySerial(`serial`: String): Query<DeviceAuthentication> = selectDeviceAuthenticationBySerial(`serial`) { serial_, token ->
        DeviceAuthentication(
            serial_,
            token
        )
    }

    /**
     * With INSERT OR REPLACE, a row that conflicts on a unique key is replaced instead of raising
     * an error.
     */
    fun insertOrReplaceDeviceAuthentication(serial: String, token: String) {
        driver.execute(
            identifier = -835919934,
            sql = """
            |INSERT OR REPLACE INTO DeviceAuthentication (serial, token)
            |VALUES (?, ?)
            """.trimMargin(),
            parameters = 2,
        ) {
            bindString(0, serial)
            bindString(1, token)
        }
        notifyQueries(-835919934) { emit ->
            emit("DeviceAuthentication")
        }
    }

    fun deleteAllDeviceAuthentications() {
        driver.execute(
            identifier = 1451829075,
            sql = "DELETE FROM DeviceAuthentication",
            parameters = 0,
        )
        notifyQueries(1451829075) { emit ->
            emit("DeviceAuthentication")
        }
    }

    private inner class SelectDeviceAuthenticationBySerialQuery<out T : Any>(
        public val serial: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("DeviceAuthentication", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("DeviceAuthentication", listener = listener)
        }

        /**
         * Runs only when the Query is executed, and binds the stored serial into the single
         * placeholder on every run.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            identifier = -2141963079,
            sql = """
            |SELECT * FROM DeviceAuthentication
            |WHERE serial = ?
            """.trimMargin(),
            mapper = mapper,
            parameters = 1
        ) {
            bindString(0, serial)
        }

        override fun toString(): String = "DeviceAuthentication.sq:selectDeviceAuthenticationBySerial"
    }
}
