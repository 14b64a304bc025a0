/*
 * Creates a ThingMetricDBEntity from three values. The id is converted with toLong, so an Int 9
 * becomes 9L, and the rest pass unchanged.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.metrics.ThingMetric

import kotlin.jvm.functions.Function3

import kotlinx.datetime.Instant

internal object ThingMetricsByBuildingIdRowMapper :
    Function3<Number, ThingMetric?, Instant?, ThingMetricDBEntity> {
    override fun invoke(p1: Number, p2: ThingMetric?, p3: Instant?): ThingMetricDBEntity {
        return ThingMetricDBEntity(p1.toLong(), p2, p3)
    }
}
