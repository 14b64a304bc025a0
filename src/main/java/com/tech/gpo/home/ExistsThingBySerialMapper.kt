/*
 * Reads column 0 of the current cursor row as a Boolean, throwing if it is null.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

internal object ExistsThingBySerialMapper : (SqlCursor) -> Boolean {
    override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
