/*
 * Provides a bottom-line border modifier and the schedule range row that uses it. customBorder
 * hands drawing to BottomBorderDrawer behind the content. RangeComponent shows a start-end pair
 * and its rounded temperature, with a gradient behind it when the interval is active.
 */
package com.tech.gpo.home.android.presentation.components.shcedule.mode.range

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.android.presentation.components.BottomBorderDrawer
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import kotlin.math.roundToInt

/**
 * Draws a line of the given width along the bottom edge.
 */
fun Modifier.customBorder(width: Dp, color: Color): Modifier =
    drawBehind { BottomBorderDrawer(width.toPx(), color)(this) }

/**
 * One schedule row, "start - end" and its temperature; the running interval is highlighted.
 */
@Composable
fun RangeComponent(
    start: String,
    end: String,
    temperature: Float,
    isActive: Boolean,
) {
    // Both background branches are brushes; the inactive one is a transparent SolidColor. The
    // border is added after the clip, so its line is cut at the rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (isActive) MaterialTheme.customColors.gradientCard else SolidColor(Color.Transparent))
            .customBorder(0.2.dp, Color.LightGray)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "$start - $end")
        // roundToInt rounds half up: 21.5 shows "22°C" and 21.4 shows "21°C". A NaN temperature
        // makes it throw IllegalArgumentException.
        Text(text = "${temperature.roundToInt()}°C")
    }
}
