/*
 * Lists three screen segments and gives each a localized title, readable only inside composition.
 */
@file:JvmName("SegmentKt")

package com.tech.gpo.home.android.presentation.components

import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.compose.stringResource
import com.tech.gpo.home.MR

enum class Segment {
     CONTROL,
     STATISTIC,
     DEVICE
}

@Composable
fun Segment.title(isGroup : Boolean = false) : String = when (this) {
    Segment.CONTROL ->  stringResource(MR.strings.segment_control)
    Segment.STATISTIC -> stringResource(MR.strings.statistics)
    // Only DEVICE uses isGroup: true picks the group string over the devices string.
    Segment.DEVICE -> stringResource(if (isGroup) MR.strings.group else MR.strings.segment_devices)
}
