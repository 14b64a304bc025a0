/*
 * Fills the group state update statement: the nullable state flag goes to slot 0 and the nullable
 * group id to slot 1.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

// Binds the parameters of the updateThingStateInGroup statement.
internal class UpdateThingStateInGroupBinder(
    private val statusState: Boolean?,
    private val parameterId: Long?
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindBoolean(0, statusState)
        statement.bindLong(1, parameterId)
    }
}
