/*
 * Draws a left-half gradient ring with a round thumb fixed on it. Layout size is captured into
 * remembered state during positioning and read back by the draw block. Until the first layout pass
 * finishes, that state holds zeros and the first frame draws with zero radius.
 */
package com.tech.gpo.home.android.presentation.components.bars

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.vectorResource
import com.tech.gpo.home.android.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

@Composable
fun CircularSlider(
    modifier: Modifier = Modifier,
    padding: Float = 50f,
    stroke: Float = 20f,
    cap: StrokeCap = StrokeCap.Round,
    thumbColor: Color = Color.Blue
) {
    // These are snapshot state, so writes from the positioning callback invalidate the Canvas and
    // redraw it with the new geometry.
    val width = remember { mutableIntStateOf(0) }
    val height = remember { mutableIntStateOf(0) }
    val radius = remember { mutableFloatStateOf(0f) }
    val center = remember { mutableStateOf(Offset.Zero) }

    val painter = rememberVectorPainter(image = ImageVector.vectorResource(R.drawable.next_arrow_icon))

    // Compose measures angles clockwise from the positive x axis, so start 90 with sweep 180 runs
    // from the bottom through the left to the top. The thumb at 140 degrees therefore lands on the
    // lower-left part of the arc.
    Canvas(modifier = modifier
        .background(Color.Red).onGloballyPositioned { coordinates ->
            width.intValue = coordinates.size.width
            height.intValue = coordinates.size.height
            // For example, 300x200 px with the default padding and stroke gives center (200, 100)
            // and radius 100 - 50 - 10 = 40.
            center.value = Offset(x = width.intValue / 1.5f, y = height.intValue / 2f)
            radius.floatValue = (min(width.intValue.toFloat(), height.intValue.toFloat()) / 2f) - padding - (stroke / 2f)
        }
    ) {
        // Draw the arc
        drawArc(
            brush = Brush.verticalGradient(colors = listOf(Color(0xFFFA7448), Color(0xFFB1C6FD))),
            startAngle = 90f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = center.value - Offset(radius.floatValue, radius.floatValue),
            size = Size(radius.floatValue * 2f, radius.floatValue * 2f),
            style = Stroke(width = stroke, cap = cap)
        )

        // The icon is drawn at the canvas top-left at its intrinsic size, independent of the arc
        // geometry.
        painter.apply {
            draw(size = this.intrinsicSize)
        }

        // Draw the thumb at 140 degrees on the circle
        drawCircle(
            color = thumbColor,
            radius = stroke,
            center = center.value + Offset(
                radius.floatValue * cos(Math.PI / 180f * 140f).toFloat(),
                radius.floatValue * sin(Math.PI / 180f * 140f).toFloat()
            )
        )
    }
}
