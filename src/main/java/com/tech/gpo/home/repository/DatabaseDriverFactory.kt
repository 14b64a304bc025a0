/*
 * Builds the app's SQLDelight AppDatabase on an Android SQLite file named app.db.
 * DatabaseDriverFactory opens the driver with foreign-key enforcement switched on, and
 * createDatabase hands that driver to AppDatabase along with one column adapter per table whose
 * Kotlin types are not plain SQLite types. Every row read or written passes through these adapters
 * in both directions. Ints and floats are widened to Long and Double, enums are stored by name,
 * and timestamps go through InstantAdapter. Structured values such as timers, metrics, mode names
 * and schedules are kept as JSON text through the shared json instance.
 */
@file:JvmName("DatabaseDriverFactoryKt")

package com.tech.gpo.home.repository

import android.content.Context

import androidx.sqlite.db.SupportSQLiteDatabase

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.tech.gpo.home.AppDatabase
import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.adapter.primitive.FloatColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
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
import com.tech.gpo.home.domain.ScheduleDTO
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.TimerShortDTO
import com.tech.gpo.home.domain.metrics.BuildingMetric
import com.tech.gpo.home.domain.metrics.GroupMetric
import com.tech.gpo.home.domain.metrics.ThingMetric
import com.tech.gpo.home.utils.json
import kotlinx.serialization.encodeToString

/**
 * Holds the Context that the Android driver needs to locate and open the database file.
 */
class DatabaseDriverFactory(private val context: Context) {

    /**
     * Each call builds a new AndroidSqliteDriver over the same app.db file. The Callback is built
     * from AppDatabase.Schema, so the driver creates the tables on first open and runs the
     * schema's migrations when the stored version is older.
     */
    fun createDriver(): SqlDriver {
        return AndroidSqliteDriver(
            schema = AppDatabase.Schema,
            context = context,
            name = "app.db",
            callback = object : AndroidSqliteDriver.Callback(AppDatabase.Schema) {
                override fun onConfigure(db: SupportSQLiteDatabase) {
                    // SQLite starts every connection with foreign-key checks off, and Android only
                    // allows changing this in onConfigure, before any transaction. Enabling it on
                    // each open makes writes that break the schema's foreign keys fail rather than
                    // leave orphan rows.
                    db.setForeignKeyConstraintsEnabled(true)
                }
            }
        )
    }

}

/**
 * The named adapter arguments must match the Adapter classes SQLDelight generates from the table
 * definitions. A new column with a custom Kotlin type needs its adapter added here, or the
 * generated AppDatabase constructor will not accept this call.
 */
fun createDatabase(driverFactory: DatabaseDriverFactory): AppDatabase {
    // IntColumnAdapter writes an Int into the Long column and narrows with toInt() on read.
    // FloatColumnAdapter writes Float as Double and narrows with toFloat(). For example, 21.1f is
    // stored as about 21.100000381 and reads back as 21.1f, so SQL comparisons see the widened
    // value.
    return AppDatabase(
        driverFactory.createDriver(),
        BuildingConfigurationDBEntityAdapter = BuildingConfigurationDBEntity.Adapter(
            activeModeIdAdapter = IntColumnAdapter,
            manualModeTemperatureAdapter = FloatColumnAdapter,
            maxTargetTemperatureAdapter = FloatColumnAdapter,
            maxSurfaceTemperatureAdapter = FloatColumnAdapter,
            lastUpdatedAdapter = InstantAdapter,
            timerAdapter = object : ColumnAdapter<TimerDTO, String> {
                // Reads a timer stored as JSON. Text that does not match TimerDTO's serialized
                // form makes decodeFromString throw a SerializationException, which surfaces from
                // the query that loaded the row.
                override fun decode(databaseValue: String): TimerDTO {
                    return json.decodeFromString(databaseValue)
                }

                override fun encode(value: TimerDTO): String {
                    return json.encodeToString(value)
                }
            }
        ),
        BuildingDBEntityAdapter = BuildingDBEntity.Adapter(
            accessLevelAdapter = EnumColumnAdapter()
        ),
        BuildingMetricDBEntityAdapter = BuildingMetricDBEntity.Adapter(
            metricAdapter = object : ColumnAdapter<BuildingMetric, String> {
                // The same JSON round trip as the timer column, applied to one BuildingMetric per
                // row.
                override fun decode(databaseValue: String): BuildingMetric {
                    return json.decodeFromString(databaseValue)
                }

                override fun encode(value: BuildingMetric): String {
                    return json.encodeToString(value)
                }
            },
            lastUpdatedAdapter = InstantAdapter
        ),
        BuildingSharedAccessDBEntityAdapter = BuildingSharedAccessDBEntity.Adapter(
            sharedWithAdapter = IntColumnAdapter,
            sharedByAdapter = IntColumnAdapter
        ),
        GroupConfigurationDBEntityAdapter = GroupConfigurationDBEntity.Adapter(
            activeModeIdAdapter = IntColumnAdapter,
            manualModeTemperatureAdapter = FloatColumnAdapter,
            maxTargetTemperatureAdapter = FloatColumnAdapter,
            maxSurfaceTemperatureAdapter = FloatColumnAdapter,
            lastUpdatedAdapter = InstantAdapter,
            timerAdapter = object : ColumnAdapter<TimerDTO, String> {
                // This adapter is separate from the building timer adapter but has identical code.
                // Both read and write TimerDTO through the same json instance, so building and
                // group timers share one stored text format.
                override fun decode(databaseValue: String): TimerDTO {
                    return json.decodeFromString(databaseValue)
                }

                override fun encode(value: TimerDTO): String {
                    return json.encodeToString(value)
                }
            }
        ),
        GroupDBEntityAdapter = GroupDBEntity.Adapter(
            accessLevelAdapter = EnumColumnAdapter()
        ),
        GroupMetricDBEntityAdapter = GroupMetricDBEntity.Adapter(
            lastUpdatedAdapter = InstantAdapter,
            metricAdapter = object : ColumnAdapter<GroupMetric, String> {
                override fun decode(databaseValue: String): GroupMetric {
                    return json.decodeFromString(databaseValue)
                }

                override fun encode(value: GroupMetric): String {
                    return json.encodeToString(value)
                }
            }
        ),
        GroupSharedAccessDBEntityAdapter = GroupSharedAccessDBEntity.Adapter(
            sharedWithAdapter = IntColumnAdapter,
            sharedByAdapter = IntColumnAdapter
        ),
        ModeDBEntityAdapter = ModeDBEntity.Adapter(
            idAdapter = IntColumnAdapter,
            ownerIdAdapter = IntColumnAdapter,
            nameAdapter = object : ColumnAdapter<Map<String, String>, String> {
                // Mode names are a String-to-String map kept as one JSON object. For example,
                // mapOf("a" to "b") is written as {"a":"b"}, and an empty map is written as {} and
                // reads back empty.
                override fun decode(databaseValue: String): Map<String, String> {
                    return json.decodeFromString(databaseValue)
                }

                override fun encode(value: Map<String, String>): String {
                    return json.encodeToString(value)
                }
            },
            emojiAdapter = IntColumnAdapter,
            typeAdapter = EnumColumnAdapter(),
            schedulesAdapter = object : ColumnAdapter<List<ScheduleDTO>, String> {
                // A mode's schedules are one JSON array that keeps the element order as written.
                // An empty list is stored as [] and comes back as an empty list.
                override fun decode(databaseValue: String): List<ScheduleDTO> {
                    return json.decodeFromString(databaseValue)
                }

                override fun encode(value: List<ScheduleDTO>): String {
                    return json.encodeToString(value)
                }
            }
        ),
        OutsideWeatherDBEntityAdapter = OutsideWeatherDBEntity.Adapter(
            currentTemperatureAdapter = FloatColumnAdapter,
            lowestTemperatureTodayAdapter = FloatColumnAdapter,
            highestTemperatureTodayAdapter = FloatColumnAdapter,
            updatedAtAdapter = InstantAdapter
        ),
        ThingBLEConfigurationDBEntityAdapter = ThingBLEConfigurationDBEntity.Adapter(
            configurationAdapter = JsonAdapter
        ),
        ThingBLEMetricsDBEntityAdapter = ThingBLEMetricsDBEntity.Adapter(
            receivedOnAdapter = InstantAdapter
        ),
        ThingDBEntityAdapter = ThingDBEntity.Adapter(
            ownerIdAdapter = IntColumnAdapter,
            statusAdapter = EnumColumnAdapter(),
            firstConnectionTimeAdapter = InstantAdapter,
            mostRecentConnectionTimeAdapter = InstantAdapter,
            mainConnectionTypeAdapter = EnumColumnAdapter(),
            connectionStatusAdapter = EnumColumnAdapter(),
            upstreamConfigurationAdapter = JsonAdapter,
            downstreamConfigurationAdapter = JsonAdapter,
            accessLevelAdapter = EnumColumnAdapter()
        ),
        ThingLocalConfigurationDBEntityAdapter = ThingLocalConfigurationDBEntity.Adapter(
            activeModeIdAdapter = IntColumnAdapter,
            manualModeTemperatureAdapter = FloatColumnAdapter,
            maxDefinedTemperatureAdapter = FloatColumnAdapter,
            maxSurfaceTemperatureAdapter = FloatColumnAdapter,
            lastUpdatedAdapter = InstantAdapter,
            timerAdapter = object : ColumnAdapter<TimerShortDTO, String> {
                // Thing-level timers use TimerShortDTO rather than TimerDTO. This column's JSON
                // follows TimerShortDTO's shape and cannot be read as building or group timer
                // text.
                override fun decode(databaseValue: String): TimerShortDTO {
                    return json.decodeFromString(databaseValue)
                }

                override fun encode(value: TimerShortDTO): String {
                    return json.encodeToString(value)
                }
            }
        ),
        ThingMetricDBEntityAdapter = ThingMetricDBEntity.Adapter(
            metricAdapter = object : ColumnAdapter<ThingMetric, String> {
                // The metric column holds a serialized ThingMetric. Changing ThingMetric's
                // serialized form affects rows already stored.
                override fun decode(databaseValue: String): ThingMetric {
                    return json.decodeFromString(databaseValue)
                }

                // Encode and decode share one json instance, so text written here reads back under
                // the same configuration. Changing that instance's settings affects every JSON
                // column in this factory at once.
                override fun encode(value: ThingMetric): String {
                    return json.encodeToString(value)
                }
            },
            lastUpdatedAdapter = InstantAdapter
        ),
        ThingModelDBEntityAdapter = ThingModelDBEntity.Adapter(
            paramsAdapter = JsonAdapter
        ),
        ThingSharedAccessDBEntityAdapter = ThingSharedAccessDBEntity.Adapter(
            sharedWithAdapter = IntColumnAdapter,
            sharedByAdapter = IntColumnAdapter
        ),
        UserDBEntityAdapter = UserDBEntity.Adapter(
            idAdapter = IntColumnAdapter
        )
    )
}
