package com.tech.gpo.home.android.presentation.components

/**
 * Declaration order sets ordinals. Each constant needs a title branch.
 */
enum class Segment {
     CONTROL,
     STATISTIC,
     DEVICE
}
