/*
 * Row linking a building to sharedWith and sharedBy ids; Adapter holds the Int-to-Long column
 * converters for both.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter

data class BuildingSharedAccessDBEntity(
  val buildingId: Long,
  val sharedWith: Int,
  val sharedBy: Int?,
) {
  class Adapter(
    val sharedWithAdapter: ColumnAdapter<Int, Long>,
    val sharedByAdapter: ColumnAdapter<Int, Long>,
  )
}
