/*
 * Defines the SQLDelight database entry point: one transactional object that exposes a query
 * object per table group. Its companion builds an instance from a driver and one column adapter
 * set per entity, and exposes the schema. The schema creates or migrates tables on a driver, while
 * invoke wires that driver to the query objects.
 */
package com.tech.gpo.home

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.tech.gpo.home.shared.newInstance
import com.tech.gpo.home.shared.schema

/**
 * Extending Transacter lets callers run calls on any of these query objects inside one
 * transaction.
 */
interface AppDatabase : Transacter {
    val buildingQueries: BuildingQueries
    val companyQueries: CompanyQueries
    val deviceAuthenticationQueries: DeviceAuthenticationQueries
    val groupQueries: GroupQueries
    val modeQueries: ModeQueries
    val thingQueries: ThingQueries
    val userQueries: UserQueries
    val wifiPasswordQueries: WifiPasswordQueries

    companion object {
        /**
         * Forwards the driver and every adapter positionally to the newInstance extension, so both
         * argument lists must stay in the same order. Each adapter holds the ColumnAdapter
         * conversions for one entity's columns, for example Int to Long or Instant to Long in
         * BuildingConfigurationDBEntity.Adapter.
         */
        operator fun invoke(
            driver: SqlDriver,
            BuildingConfigurationDBEntityAdapter: BuildingConfigurationDBEntity.Adapter,
            BuildingDBEntityAdapter: BuildingDBEntity.Adapter,
            BuildingMetricDBEntityAdapter: BuildingMetricDBEntity.Adapter,
            BuildingSharedAccessDBEntityAdapter: BuildingSharedAccessDBEntity.Adapter,
            GroupConfigurationDBEntityAdapter: GroupConfigurationDBEntity.Adapter,
            GroupDBEntityAdapter: GroupDBEntity.Adapter,
            GroupMetricDBEntityAdapter: GroupMetricDBEntity.Adapter,
            GroupSharedAccessDBEntityAdapter: GroupSharedAccessDBEntity.Adapter,
            ModeDBEntityAdapter: ModeDBEntity.Adapter,
            OutsideWeatherDBEntityAdapter: OutsideWeatherDBEntity.Adapter,
            ThingBLEConfigurationDBEntityAdapter: ThingBLEConfigurationDBEntity.Adapter,
            ThingBLEMetricsDBEntityAdapter: ThingBLEMetricsDBEntity.Adapter,
            ThingDBEntityAdapter: ThingDBEntity.Adapter,
            ThingLocalConfigurationDBEntityAdapter: ThingLocalConfigurationDBEntity.Adapter,
            ThingMetricDBEntityAdapter: ThingMetricDBEntity.Adapter,
            ThingModelDBEntityAdapter: ThingModelDBEntity.Adapter,
            ThingSharedAccessDBEntityAdapter: ThingSharedAccessDBEntity.Adapter,
            UserDBEntityAdapter: UserDBEntity.Adapter,
        ): AppDatabase = AppDatabase::class.newInstance(
                driver,
                BuildingConfigurationDBEntityAdapter,
                BuildingDBEntityAdapter,
                BuildingMetricDBEntityAdapter,
                BuildingSharedAccessDBEntityAdapter,
                GroupConfigurationDBEntityAdapter,
                GroupDBEntityAdapter,
                GroupMetricDBEntityAdapter,
                GroupSharedAccessDBEntityAdapter,
                ModeDBEntityAdapter,
                OutsideWeatherDBEntityAdapter,
                ThingBLEConfigurationDBEntityAdapter,
                ThingBLEMetricsDBEntityAdapter,
                ThingDBEntityAdapter,
                ThingLocalConfigurationDBEntityAdapter,
                ThingMetricDBEntityAdapter,
                ThingModelDBEntityAdapter,
                ThingSharedAccessDBEntityAdapter,
                UserDBEntityAdapter,
            )

        /**
         * A getter with no backing field, so each read asks the schema extension again rather than
         * returning a stored value.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = AppDatabase::class.schema
    }
}
