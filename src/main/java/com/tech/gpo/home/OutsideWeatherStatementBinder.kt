/*
 * Binds every field of an `OutsideWeatherDBEntity` to statement parameters 0 to 4 in a fixed
 * order. All fields except the building id pass through their adapter first.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlPreparedStatement

class OutsideWeatherStatementBinder(
    private val entity: OutsideWeatherDBEntity,
    private val buildingQueries: BuildingQueries
): Function1<SqlPreparedStatement,Unit> {
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindLong(0,entity.buildingId)
        // Unlike the cursor mappers, these calls have no null guard: each field value is handed
        // straight to its adapter's `encode`.
        p1.bindDouble(1,buildingQueries.OutsideWeatherDBEntityAdapter.currentTemperatureAdapter.encode(entity.currentTemperature))
        p1.bindDouble(2,buildingQueries.OutsideWeatherDBEntityAdapter.lowestTemperatureTodayAdapter.encode(entity.lowestTemperatureToday))
        p1.bindDouble(3,buildingQueries.OutsideWeatherDBEntityAdapter.highestTemperatureTodayAdapter.encode(entity.highestTemperatureToday))
        p1.bindLong(4,buildingQueries.OutsideWeatherDBEntityAdapter.updatedAtAdapter.encode(entity.updatedAt))
    }
}
