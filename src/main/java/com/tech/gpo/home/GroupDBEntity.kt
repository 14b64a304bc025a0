/*
 * Holds one group row with its name, building, access level, online flag and version, none of them
 * nullable.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import com.tech.gpo.home.domain.AccessLevel

data class GroupDBEntity(
    val id: Long,
    val name: String,
    val buildingId: Long,
    val accessLevel: AccessLevel,
    val online: Boolean,
    val version: Long
) {
    /**
     * Only accessLevel needs conversion, to and from a String column.
     */
    class Adapter(
        val accessLevelAdapter: ColumnAdapter<AccessLevel, String>
    )
}
