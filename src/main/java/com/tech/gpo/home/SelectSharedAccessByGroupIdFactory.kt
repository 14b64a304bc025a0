/*
 * Builds a GroupSharedAccessDBEntity from a group id, a required Int and an optional Int, in the
 * column order of its mapper.
 */
package com.tech.gpo.home

import kotlin.jvm.functions.Function3

private object SelectSharedAccessByGroupIdFactory : Function3<Long, Int, Int?, GroupSharedAccessDBEntity> {
  override fun invoke(
    p1: Long,
    p2: Int,
    p3: Int?
  ): GroupSharedAccessDBEntity = GroupSharedAccessDBEntity(
      p1,
      p2,
      p3
  )
}
