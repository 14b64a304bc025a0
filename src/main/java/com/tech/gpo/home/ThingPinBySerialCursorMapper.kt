/*
 * Reads the first column of a row as a nullable string and hands it to the caller's mapper
 * unchanged.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor

import kotlin.jvm.functions.Function1

internal class ThingPinBySerialCursorMapper(
    private val mapper: (
        pin: String?,
    ) -> Any?,
) : Function1<SqlCursor, Any?> {
    override fun invoke(cursor: SqlCursor): Any? {
        return mapper(
            cursor.getString(0),
        )
    }
}
