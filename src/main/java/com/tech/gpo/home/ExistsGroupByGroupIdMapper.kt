/*
 * Reads column 0 of the current row as a Boolean and throws if that value is null.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

internal object ExistsGroupByGroupIdMapper : Function1<SqlCursor, Boolean> {
    override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
