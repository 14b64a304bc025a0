/*
 * Sealed serializable Metric subtype; its subclasses must share this module and package.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

@Serializable
sealed class ThingMetric : Metric()
