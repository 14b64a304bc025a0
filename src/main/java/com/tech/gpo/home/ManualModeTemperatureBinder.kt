/*
 * Binds the parameters of a statement that sets a building's manual-mode temperature. Index 0 gets
 * the temperature encoded by its adapter, and index 1 gets the building id.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

class ManualModeTemperatureBinder(
    private val manualModeTemperature: Float?,
    private val buildingId: Long,
    private val buildingQueries: BuildingQueries
) : Function1<SqlPreparedStatement,Unit>{
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindDouble(
            0,
            manualModeTemperature?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.manualModeTemperatureAdapter.encode(it)
            }
        )
        p1.bindLong(
            1,
            buildingId
        )
    }

}
