/*
 * Metrics received for a thing identified by its serial, given as JSON with optional raw text and
 * a source.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.json.JsonElement

data class ReceivedThingMetrics(
    val serial: String,
    val metrics: JsonElement,
    val rawMetrics: String?,
    val source: ThingMetricsSource,
)
