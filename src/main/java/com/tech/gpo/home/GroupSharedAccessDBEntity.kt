/*
 * Holds one shared-access row: a group id, an Int sharedWith and an optional sharedBy. The nested
 * Adapter carries Int-to-Long converters for those two columns.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter

public data class GroupSharedAccessDBEntity(
  public val groupId: Long,
  public val sharedWith: Int,
  public val sharedBy: Int?,
) {
  public class Adapter(
    public val sharedWithAdapter: ColumnAdapter<Int, Long>,
    public val sharedByAdapter: ColumnAdapter<Int, Long>,
  )
}
