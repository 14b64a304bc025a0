/*
 * Holds a building's current outdoor temperature, today's low and high, and the time it was
 * updated.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

data class OutsideWeatherDBEntity(
    val buildingId: Long,
    val currentTemperature: Float,
    val lowestTemperatureToday: Float,
    val highestTemperatureToday: Float,
    val updatedAt: Instant,
) {
    /**
     * Bundles the adapters that store each Float temperature as a Double column and updatedAt as a
     * Long column.
     */
    class Adapter(
        val currentTemperatureAdapter: ColumnAdapter<Float, Double>,
        val lowestTemperatureTodayAdapter: ColumnAdapter<Float, Double>,
        val highestTemperatureTodayAdapter: ColumnAdapter<Float, Double>,
        val updatedAtAdapter: ColumnAdapter<Instant, Long>,
    )
}
