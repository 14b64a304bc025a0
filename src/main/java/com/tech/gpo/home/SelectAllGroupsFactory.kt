/*
 * Builds a SelectAllGroups row from seventeen already decoded column values, so it fits the mapper
 * parameter of SelectAllGroupsMapper.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.metrics.GroupMetric

import kotlin.jvm.functions.Function17

import kotlinx.datetime.Instant

private object SelectAllGroupsFactory :
    Function17<Long, String, Long, AccessLevel, Boolean, Long, Long?, Boolean?, Int?, Float?, Float?, Float?, Instant?, TimerDTO?, Long?, GroupMetric?, Instant?, SelectAllGroups> {
  /**
   * Arguments pass straight through by position, so p1 to p17 must keep the order of both the
   * SelectAllGroups constructor and the cursor columns the mapper reads; p1 to p6 are non-null and
   * the rest may be null.
   */
  override fun invoke(
    p1: Long,
    p2: String,
    p3: Long,
    p4: AccessLevel,
    p5: Boolean,
    p6: Long,
    p7: Long?,
    p8: Boolean?,
    p9: Int?,
    p10: Float?,
    p11: Float?,
    p12: Float?,
    p13: Instant?,
    p14: TimerDTO?,
    p15: Long?,
    p16: GroupMetric?,
    p17: Instant?
  ): SelectAllGroups =
    SelectAllGroups(
      p1,
      p2,
      p3,
      p4,
      p5,
      p6,
      p7,
      p8,
      p9,
      p10,
      p11,
      p12,
      p13,
      p14,
      p15,
      p16,
      p17
    )
}
