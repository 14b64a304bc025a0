/*
 * Row model for a user; its Adapter converts the Int id to a Long column.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter

data class UserDBEntity(
    val id: Int,
    val email: String,
    val firstName: String?,
    val lastName: String?,
    val langKey: String
) {

    class Adapter(
        val idAdapter: ColumnAdapter<Int, Long>
    )
}
