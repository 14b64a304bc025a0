/*
 * Reads column 0 of the current cursor row as a Boolean; a null there throws NullPointerException.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

internal object ExistsBuildingMapper : Function1<SqlCursor, Boolean> {
    override fun invoke(cursor: SqlCursor): Boolean {
        val boolean_ = cursor.getBoolean(0)!!
        return boolean_
    }
}
