package com.tech.gpo.home.domain

import kotlinx.datetime.Instant

/**
 * isActiveInDTO equals isActive unless passed explicitly, so they can differ.
 */
data class Timer(
    val isActive: Boolean,
    val isActiveInDTO: Boolean = isActive,
    val endTime: Instant,
    val durationSeconds: Int,
    val remainingTimeSeconds: Int,
    val action: TimerAction,
)
