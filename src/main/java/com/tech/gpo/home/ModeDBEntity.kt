/*
 * Holds one mode row from the database, plus adapters that convert its typed fields to and from
 * stored Long and String columns.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.ScheduleDTO

/**
 * Only id, ownerId, name, emoji, type and schedules have adapters in Adapter; editable is
 * nullable.
 */
data class ModeDBEntity(
    val id: Int,
    val ownerId: Int,
    val predictable: Boolean,
    val name: Map<String, String>,
    val emoji: Int,
    val type: ModeType,
    val schedules: List<ScheduleDTO>,
    val version: Long,
    val editable: Boolean?
) {
    /**
     * Each ColumnAdapter turns a field into its stored form: Int values into Long, and the name
     * map, type enum and schedule list into String.
     */
    class Adapter(
        val idAdapter: ColumnAdapter<Int, Long>,
        val ownerIdAdapter: ColumnAdapter<Int, Long>,
        val nameAdapter: ColumnAdapter<Map<String, String>, String>,
        val emojiAdapter: ColumnAdapter<Int, Long>,
        val typeAdapter: ColumnAdapter<ModeType, String>,
        val schedulesAdapter: ColumnAdapter<List<ScheduleDTO>, String>,
    )
}
