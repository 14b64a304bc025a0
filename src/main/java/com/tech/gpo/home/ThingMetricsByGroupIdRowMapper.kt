/*
 * Produces a ThingMetricDBEntity from three values. toLong widens the id, so an Int 2 becomes 2L,
 * while the metric and time pass through.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.metrics.ThingMetric

import kotlin.jvm.functions.Function3

import kotlinx.datetime.Instant

internal object ThingMetricsByGroupIdRowMapper : Function3<Number, ThingMetric?, Instant?, ThingMetricDBEntity> {
    override fun invoke(p1: Number, p2: ThingMetric?, p3: Instant?): ThingMetricDBEntity {
        return ThingMetricDBEntity(p1.toLong(), p2, p3)
    }
}
