/*
 * Reads one row with nine columns into a `BuildingConfigurationDBEntity` through an injected
 * constructor function. Stored values are converted back with the configuration adapters on
 * `buildingQueries`. `BuildingConfigurationFunction` fits the `mapper` signature.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.Instant
import com.tech.gpo.home.domain.TimerDTO

/**
 * The parameter types of `mapper` fix what each adapter must decode to. For example, the stored
 * Long in column 2 becomes an `Int?`, and the Doubles in columns 3 to 5 become `Float?`.
 */
class BuildingConfigurationCursorMapper(
    private val mapper: (
        Long,
        Boolean?,
        Int?,
        Float?,
        Float?,
        Float?,
        Instant?,
        String?,
        TimerDTO?) -> BuildingConfigurationDBEntity,
    private val buildingQueries: BuildingQueries
) : Function1<SqlCursor, BuildingConfigurationDBEntity> {
    override fun invoke(
        p1: SqlCursor
    ): BuildingConfigurationDBEntity =
        mapper.invoke(
            p1.getLong(0)!!,
            p1.getBoolean(1),
            p1.getLong(2)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it)
            },
            p1.getDouble(3)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it)
            },
            p1.getDouble(4)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.decode(it)
            },
            p1.getDouble(5)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it)
            },
            p1.getLong(6)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it)
            },
            p1.getString(7),
            p1.getString(8)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.timerAdapter.decode(it)
            }
        )

}
