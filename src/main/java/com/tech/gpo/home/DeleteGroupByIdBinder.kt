/*
 * Binds the group id given at construction as the single parameter, index 0, of the statement.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteGroupByIdBinder(
    private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement): Unit = statement.bindLong(0, id)
}
