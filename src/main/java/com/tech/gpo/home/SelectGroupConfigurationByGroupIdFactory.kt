/*
 * Builds a GroupConfigurationDBEntity from eight decoded values in positional order, and only the
 * group id is non-null. Its shape fits the mapper parameter of
 * SelectGroupConfigurationByGroupIdMapper.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.TimerDTO

import kotlin.jvm.functions.Function8

import kotlinx.datetime.Instant

private object SelectGroupConfigurationByGroupIdFactory :
    Function8<Long, Boolean?, Int?, Float?, Float?, Float?, Instant?, TimerDTO?, GroupConfigurationDBEntity> {
  override fun invoke(
    p1: Long,
    p2: Boolean?,
    p3: Int?,
    p4: Float?,
    p5: Float?,
    p6: Float?,
    p7: Instant?,
    p8: TimerDTO?
  ): GroupConfigurationDBEntity =
      GroupConfigurationDBEntity(
      p1,
      p2,
      p3,
      p4,
      p5,
      p6,
      p7,
      p8
    )
}
