package com.tech.gpo.home.service

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.offsetAt

fun TimeZoneInfo.description(): String = currentOffset?.let { "$zoneId ($it)" } ?: zoneId

internal val TimeZone.currentOffset: String
    get() {
        val currentOffset: UtcOffset = offsetAt(Clock.System.now())
        // kotlinx.datetime prints a zero offset as "Z", so it is written out as "+00:00" instead.
        return if (currentOffset.totalSeconds == 0) "+00:00"
        else currentOffset.toString()
    }
