/*
 * Row model linking a thing to sharing users; Adapter maps their Int ids to Long columns.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter

data class ThingSharedAccessDBEntity(
    val thingId: Long,
    val sharedWith: Int,
    val sharedBy: Int?
) {

    class Adapter(
        val sharedWithAdapter: ColumnAdapter<Int, Long>,
        val sharedByAdapter: ColumnAdapter<Int, Long>
    )
}
