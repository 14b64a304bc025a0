/*
 * Binds the stored group id, which may be null, to the statement parameter at index zero.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class UnassignAllThingsFromGroupBinder(private val groupId: Long?) : (SqlPreparedStatement) -> Unit {
    override fun invoke(
        statement: SqlPreparedStatement,
    ) {
        statement.bindLong(0, groupId)
    }
}
