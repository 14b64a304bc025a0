/*
 * Binds the query object's buildingId at parameter index 0, reading the value when invoked rather
 * than at construction.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectGroupMetricsByBuildingIdBinder(
    private val query: GroupQueries.SelectGroupMetricsByBuildingIdQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement): Unit = statement.bindLong(0, query.buildingId)
}
