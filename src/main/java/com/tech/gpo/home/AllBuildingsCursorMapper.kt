/*
 * Turns one row of the all-buildings query into an object by reading columns 0 to 25 in order and
 * passing them, in that order, to the injected `mapper`. Columns that have a column adapter are
 * decoded through `buildingQueries`. The others go through raw. The argument order here must match
 * the positions that `SelectAllBuildingsFunction` casts.
 */
package com.tech.gpo.home

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

/**
 * `mapper` receives exactly 26 arguments, and its return type is left as `Any`. Pairing it with
 * `SelectAllBuildingsFunction` yields a `SelectAllBuildings`.
 */
class AllBuildingsCursorMapper(
    val mapper: FunctionN<Any>,
    private val buildingQueries: BuildingQueries
) : Function1<SqlCursor, Any> {
    /**
     * Columns 0 to 4 are asserted with `!!`, so a null in any of them throws NullPointerException.
     * Every later column may be null.
     */
    override fun invoke(p1: SqlCursor): Any =
        mapper.invoke(
        p1.getLong(0)!!,
            p1.getString(1)!!,
            p1.getLong(2)!!,
            buildingQueries.BuildingDBEntityAdapter.accessLevelAdapter.decode(p1.getString(3)!!),
            p1.getLong(4)!!,
            p1.getLong(5),
            p1.getBoolean(6),
            p1.getLong(7)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.activeModeIdAdapter.decode(it)
            },
            p1.getDouble(8)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.manualModeTemperatureAdapter.decode(it)
            },
            p1.getDouble(9)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.maxTargetTemperatureAdapter.decode(it)
            },
            p1.getDouble(10)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.maxSurfaceTemperatureAdapter.decode(it)
            },
            p1.getLong(11)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.lastUpdatedAdapter.decode(it)
            },
            p1.getString(12),
            p1.getString(13)?.let {
                buildingQueries.BuildingConfigurationDBEntityAdapter.timerAdapter.decode(it)
            },
            p1.getLong(14),
            p1.getString(15)?.let {
                buildingQueries.BuildingMetricDBEntityAdapter.metricAdapter.decode(it)
            },
            p1.getLong(16)?.let {
                buildingQueries.BuildingMetricDBEntityAdapter.lastUpdatedAdapter.decode(it)
            },
            p1.getLong(17),
            p1.getDouble(18)?.let {
                buildingQueries.OutsideWeatherDBEntityAdapter.currentTemperatureAdapter.decode(it)
            },
            p1.getDouble(19)?.let {
                buildingQueries.OutsideWeatherDBEntityAdapter.lowestTemperatureTodayAdapter.decode(it)
            },
            p1.getDouble(20)?.let {
                buildingQueries.OutsideWeatherDBEntityAdapter.highestTemperatureTodayAdapter.decode(it)
            },
            p1.getLong(21).let {
                it?.let { it1 ->
                    buildingQueries.OutsideWeatherDBEntityAdapter.updatedAtAdapter.decode(
                        it1
                    )
                }
            },
            p1.getLong(22),
            p1.getString(23),
            p1.getDouble(24),
            p1.getDouble(25)
        )
}
