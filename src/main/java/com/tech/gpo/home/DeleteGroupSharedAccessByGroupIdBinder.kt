/*
 * Binds the group id given at construction at parameter index 0 of the statement it receives.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteGroupSharedAccessByGroupIdBinder(
    private val groupId: Long,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement): Unit = statement.bindLong(0, groupId)
}
