/*
 * Mirrors one stored building row, carrying a version number alongside name, address id and access
 * level.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import com.tech.gpo.home.domain.AccessLevel

data class BuildingDBEntity(
    val id: Long,
    val name: String,
    val addressId: Long,
    val accessLevel: AccessLevel,
    val version: Long,
) {
    /**
     * Holds the ColumnAdapter that maps AccessLevel to and from its String column.
     */
    class Adapter(
        val accessLevelAdapter: ColumnAdapter<AccessLevel, String>
    )
}
