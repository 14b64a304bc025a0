@file:JvmName("AppDatabaseImplKt")

package com.tech.gpo.home.shared

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.BuildingConfigurationDBEntity
import com.tech.gpo.home.BuildingDBEntity
import com.tech.gpo.home.BuildingMetricDBEntity
import com.tech.gpo.home.BuildingSharedAccessDBEntity
import com.tech.gpo.home.GroupConfigurationDBEntity
import com.tech.gpo.home.GroupDBEntity
import com.tech.gpo.home.GroupMetricDBEntity
import com.tech.gpo.home.GroupSharedAccessDBEntity
import com.tech.gpo.home.ModeDBEntity
import com.tech.gpo.home.OutsideWeatherDBEntity
import com.tech.gpo.home.ThingBLEConfigurationDBEntity
import com.tech.gpo.home.ThingBLEMetricsDBEntity
import com.tech.gpo.home.ThingDBEntity
import com.tech.gpo.home.ThingLocalConfigurationDBEntity
import com.tech.gpo.home.ThingMetricDBEntity
import com.tech.gpo.home.ThingModelDBEntity
import com.tech.gpo.home.ThingSharedAccessDBEntity
import com.tech.gpo.home.UserDBEntity
import kotlin.reflect.KClass

/**
 * QueryResult.Value means the schema's create and migrate steps run synchronously, so this schema
 * fits a synchronous SqlDriver.
 */
public val KClass<AppDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = AppDatabaseImpl.Schema

/**
 * Called as AppDatabase::class.newInstance(...), so callers never name AppDatabaseImpl. Arguments
 * reach AppDatabaseImpl by position, so their order must match its constructor, and matching names
 * alone do not guard it. Adding a table with an adapter means adding a parameter at the same
 * position on both sides.
 */
public fun KClass<AppDatabase>.newInstance(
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
): AppDatabase = AppDatabaseImpl(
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
