/*
 * Holds one temperature value for the span between from and to.
 */
package com.tech.gpo.home.domain

import kotlinx.datetime.Instant

data class HourlyTemperature(
    val from: Instant,
    val to: Instant,
    val temperature: Float
)
