/*
 * Draws a colored line across the bottom edge of the DrawScope it is given.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class BottomBorderDrawer(
    private val strokeWidthPx: Float,
    private val color: Color
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        // The stroke is centered on y, so lifting it half a width keeps it inside the bounds:
        // height 100 and stroke 4 give y 98, so the stroke covers 96 to 100.
        val y = height - strokeWidthPx / 2
        drawScope.drawLine(
            color = color,
            start = Offset(0f, y),
            end = Offset(width, y),
            strokeWidth = strokeWidthPx
        )
    }
}
