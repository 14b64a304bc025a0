/*
 * Binds a thing's timer update: the optional timer is encoded to text by the shared timer column
 * adapter, then the thing id fills the second slot.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

import com.tech.gpo.home.domain.TimerShortDTO

// Binds the parameters of the updateThingTimer statement.
internal class UpdateThingTimerBinder(
    private val entity: TimerShortDTO?,
    private val thingId: Long,
    private val queries: ThingQueries
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        val dto = this.entity
        // A null timer binds SQL NULL without calling the adapter.
        statement.bindString(
            0,
            if (dto != null) queries.ThingLocalConfigurationDBEntityAdapter.timerAdapter.encode(
                dto
            ) else null
        )
        statement.bindLong(1, thingId)
    }
}
