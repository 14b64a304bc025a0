/*
 * Binds a collection of ids to consecutive statement parameters, one parameter per id.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteGroupsNotInListBinder(
    private val id: Collection<Long>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // Indexes follow iteration order from 0: ids [7, 9] bind 7 at 0 and 9 at 1, and an empty
        // collection binds nothing.
        id.forEachIndexed { index, parameter ->
            statement.bindLong(0 + index, parameter.toLong())
        }
    }
}
