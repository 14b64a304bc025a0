/*
 * Builds a GroupMetricDBEntity from each row's group id, optional metric and optional timestamp,
 * matching the mapper parameter of SelectGroupMetricsByBuildingIdMapper.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.metrics.GroupMetric

import kotlin.jvm.functions.Function3

import kotlinx.datetime.Instant

private object SelectGroupMetricsByBuildingIdFactory : Function3<Long, GroupMetric?, Instant?, GroupMetricDBEntity> {
  override fun invoke(
    p1: Long,
    p2: GroupMetric?,
    p3: Instant?
  ): GroupMetricDBEntity =
      GroupMetricDBEntity(
      p1,
      p2,
      p3
    )
}
