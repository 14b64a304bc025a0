/*
 * Draws a pulsing loader of orange dots, either a 16-dot column or a 6-dot row, plus static rows
 * that frame an icon between smaller dots to show completion or error. Every animated dot in one
 * loader reads the same infinite transition. animateScaleWithDelay shifts each dot's keyframes by
 * its index times 200 ms, so the peak moves from dot to dot. Dot gives each dot a fixed layout
 * space and scales only its drawing.
 */
package com.tech.gpo.home.android.presentation.components.ui

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.android.R

internal val ROW_DOT_SIZE = 8.dp
private val COLUMN_DOT_SIZE = 12.dp
internal val ROW_DOT_SPACING = 3.dp
private val COLUMN_DOT_SPACING = 4.dp
private val DOT_COLOR = Color(0xFFFA6634)
/**
 * Fixed scale for the static dots in finished rows, smaller than the 1f peak of a pulsing dot.
 */
private const val FINISHED_DOT_SCALE = 0.7f

@Composable
fun DotsPulsingColumn() {
    val transition = rememberInfiniteTransition()
    val totalDots = 16

    // The dot at index i peaks at i*200+200 ms. With 16 dots the 3200 ms cycle equals 200*16, so
    // dot 15 peaks at 3200 ms, exactly at the end of the cycle.
    val scales = List(totalDots) { index ->
        animateScaleWithDelay(
            transition = transition,
            delay = index * 200,
            delayUnit = 200,
            duration = 3200,
            numberOfDots = totalDots
        )
    }

    // Rotating by 180 degrees puts index 0 at the bottom, so the pulse climbs upward. A spacer
    // follows every dot, including the last.
    Column(
        modifier = Modifier.rotate(180f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        scales.forEach { scale ->
            Dot(size = COLUMN_DOT_SIZE, color = DOT_COLOR, scale = scale.value)
            Spacer(modifier = Modifier.height(COLUMN_DOT_SPACING))
        }
    }
}

@Composable
fun DotsPulsingRow() {
    val transition = rememberInfiniteTransition()
    val totalDots = 6

    // Six dots at 200 ms steps fill the 1200 ms cycle; for example, dot 2 peaks at 600 ms.
    val scales = List(totalDots) { index ->
        animateScaleWithDelay(
            transition = transition,
            delay = index * 200,
            delayUnit = 200,
            duration = 1200,
            numberOfDots = totalDots
        )
    }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        scales.forEach { scale ->
            Dot(size = ROW_DOT_SIZE, color = DOT_COLOR, scale = scale.value)
            Spacer(modifier = Modifier.width(ROW_DOT_SPACING))
        }
    }
}

@Composable
fun FinishedDotsRow(content: @Composable () -> Unit) {
    // Two dots at FINISHED_DOT_SCALE sit on each side of the caller's content. A spacer follows
    // every dot, so the row ends in a trailing gap.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(2) {
            Dot(ROW_DOT_SIZE, DOT_COLOR, FINISHED_DOT_SCALE)
            Spacer(modifier = Modifier.width(ROW_DOT_SPACING))
        }

        content()

        repeat(2) {
            Dot(ROW_DOT_SIZE, DOT_COLOR, FINISHED_DOT_SCALE)
            Spacer(modifier = Modifier.width(ROW_DOT_SPACING))
        }
    }
}

@Composable
fun ErrorDotsRow() {
    FinishedDotsRow {
        Icon(
            painter = painterResource(R.drawable.ic_error),
            tint = Color.Red,
            contentDescription = "Error icon"
        )
    }
}

@Composable
fun CompletedDotsRow() {
    FinishedDotsRow {
        Icon(
            painter = painterResource(R.drawable.ic_check),
            tint = Color.Green,
            contentDescription = "Done icon"
        )
    }
}

/**
 * Modifier order matters here. size fixes the layout box, and scale then shrinks only what is
 * drawn after it. The circle background shrinks while neighbouring dots keep their positions.
 */
@Composable
fun Dot(size: Dp, color: Color, scale: Float) {
    Spacer(
        modifier = Modifier
            .size(size)
            .scale(scale)
            .background(color = color, shape = CircleShape)
    )
}

/**
 * Both initial and target values are 0f, so all motion comes from the keyframes. Each call, made
 * once per dot inside List, adds its own child animation to the shared transition.
 */
@Composable
fun animateScaleWithDelay(
    transition: InfiniteTransition,
    delay: Int,
    delayUnit: Int,
    duration: Int,
    numberOfDots: Int
): State<Float> = transition.animateFloat(
    initialValue = 0f,
    targetValue = 0f,
    animationSpec = infiniteRepeatable(
        // Each dot grows to full size over one delay unit starting at its own delay, then shrinks back
        animation = keyframes {
            // The cycle lasts one delay unit per dot, for example 200 * 6 = 1200 ms for the row.
            this.durationMillis = delayUnit * numberOfDots
            // Holding 0f until delay keeps later dots at zero size while earlier ones pulse.
            0f at delay with LinearEasing
            1f at delay + delayUnit with LinearEasing
            0f at delay + duration
        }
    )
)
