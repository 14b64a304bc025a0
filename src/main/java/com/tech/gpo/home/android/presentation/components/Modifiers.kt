/*
 * Provides two modifier extensions. The first draws the content, then draws a line along its
 * bottom edge, with the bottom padding leaving room below for the stroke. The second makes an
 * element clickable without any visual press feedback.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.drawWithUnderline(
    color: Color,
    margin: Dp = 1.dp,
    thickness: Dp = 1.dp,
    cap: StrokeCap = Stroke.DefaultCap,
    pathEffect: PathEffect? = null,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = null,
    blendMode: BlendMode = DrawScope.DefaultBlendMode
) = then(
    Modifier
        .padding(bottom = margin)
        .drawWithContent {
            drawContent()
            // The line runs from center + (-cx, cy) = (0, height) to center + center = (width,
            // height); for a 100×20 area that is (0,20) to (100,20).
            val target = center
            drawLine(
                color,
                target + Offset(-target.x, target.y),
                center + center,
                thickness.toPx(),
                cap,
                pathEffect,
                alpha,
                colorFilter,
                blendMode
            )
        }
)

fun Modifier.clickableWithoutIndication(onClick: () -> Unit) = then(
    composed {
        // composed gives each use site its own interaction source, remembered across
        // recompositions, and indication = null removes the press ripple.
        val remember = remember { MutableInteractionSource() }
        clickable(
            interactionSource = remember,
            indication = null,
            onClick = onClick
        )
    }
)
