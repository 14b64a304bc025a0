/*
 * Builds a ThingMetricDBEntity from three positional values. Only the id is widened with toLong,
 * so an Int 4 becomes 4L.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.metrics.ThingMetric

import kotlin.jvm.functions.Function3

import kotlinx.datetime.Instant

internal object ThingMetricByThingIdRowMapper :
    Function3<Number, ThingMetric?, Instant?, ThingMetricDBEntity> {
    override fun invoke(p1: Number, p2: ThingMetric?, p3: Instant?): ThingMetricDBEntity {
        return ThingMetricDBEntity(p1.toLong(), p2, p3)
    }
}
