/*
 * Draws a circular slider: a 260° ring that starts at the lower left, sweeps clockwise over the
 * top to the lower right, and fills in proportion to a 0..1 progress value, with a draggable round
 * knob on the ring. The caller owns progress. CircularControlBar passes it to
 * CircularControlBarBox, which layers ProgressBarCanvas under ButtonCanvas. Dragging the knob
 * turns the pointer position into an angle through coerceToSweepBounds, atan and radianToProgress,
 * reports it through setProgress, and calls onDone when the drag ends or is cancelled. The same
 * angle math runs the other way, through sweepAngleToRadian and buttonOffset, to place the knob
 * for the current progress, while ConstraintLayout arranges the min, max and current value labels
 * around the ring.
 */
package com.tech.gpo.home.android.presentation.components.bars

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tech.gpo.home.android.presentation.components.NumberPickerCustom
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sin
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.mutableFloatStateOf
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

/**
 * The knob centre sits at 240dp × 0.89 / 2 = 106.8dp from the ring centre, exactly midway between
 * the inner disc's 93.6dp radius and the 120dp outer edge.
 */
private const val BUTTON_RELATIVE_POSITION = 0.89F
/**
 * The inner disc covers 0.78 × 240dp = 187.2dp, which leaves a visible ring 26.4dp thick.
 */
private const val INNER_CIRCLE_RELATIVE_SIZE = 0.78F
/**
 * Angles are Compose degrees, measured clockwise from 3 o'clock because y points down, so 140° is
 * the lower left and 140° + 260° = 400° (40°) is the lower right, which leaves a 100° gap centred
 * on the bottom.
 */
private const val START_ANGLE = 140F
private const val SWEEP_ANGLE = 260F
private val SIZE = 240.dp
private val BUTTON_SIZE = 34.dp

/**
 * Progress is expected in 0..1 and is only read here, while changes leave through setProgress and
 * onDone, so the caller holds the state. A disabled bar is drawn at 60% opacity, and ButtonCanvas
 * drops its drag handling.
 */
@Composable
fun CircularControlBar(
    progress: Float,
    setProgress: (Float) -> Unit,
    onDone: () -> Unit,
    minValue: String,
    stateOn: Boolean,
    currentValue: String,
    maxValue: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = MaterialTheme.customColors.mainBackground,
    elevation: Dp = 1.dp
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else 0.6f),
        backgroundColor = backgroundColor,
        elevation = elevation
    ) {
        // paddingState starts false and only the Done button below flips it; it decides whether
        // the picker column is composed.
        var paddingState by remember {
            mutableStateOf(false)
        }

        ConstraintLayout(
            modifier = Modifier.padding(vertical = 10.dp)
        ) {
            val (
                box1,
                box2,
            ) = createRefs()

            // This invisible spacer gets its 76dp by 44dp size from its padding alone and is
            // centred in the layout; its start, end and bottom edges anchor the min and max
            // labels.
            Spacer(modifier = Modifier
                .padding(horizontal = 38.dp, vertical = 22.dp)
                .constrainAs(box1) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
            )

            // The ring and knob use the same four parent links as the spacer, so both share one
            // centre.
            CircularControlBarBox(
                progress = progress,
                setProgress = { setProgress(it) },
                onDone = onDone,
                enabled = enabled,
                modifier = Modifier.constrainAs(box2) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
                background = backgroundColor
            )
            //bar start
            Row(
                modifier = Modifier
                    .constrainAs(createRef()) {
                        start.linkTo(box1.start)
                        top.linkTo(box1.bottom, margin = 3.dp)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = minValue,
                    color = MaterialTheme.customColors.textLight,
                    style = MaterialTheme.typography.caption
                )
            }
            //bar end
            Row(
                modifier = Modifier
                    .constrainAs(createRef()) {
                        end.linkTo(box1.end)
                        top.linkTo(box1.bottom, margin = 3.dp)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = maxValue,
                    color = MaterialTheme.customColors.textLight,
                    style = MaterialTheme.typography.caption
                )
            }
            // current value
            Row(
                modifier = Modifier
                    .constrainAs(createRef()) {
                        // Equal 74dp margins at top and bottom keep the current value vertically
                        // centred inside the ring.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top, margin = 74.dp)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom, margin = 74.dp)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = currentValue,
                    color = MaterialTheme.customColors.textBlack,
                    style = MaterialTheme.typography.h4,
                    fontWeight = FontWeight.Normal
                )
            }
        }
        // number holds the value last chosen in the picker, parsed back to Int from the "1".."100"
        // item strings.
        var number by remember {
            mutableIntStateOf(2)
        }
        // no of number bars
        val items = (1..100).map { it.toString() }.toList()

        // this column is for hiding and viewing bottom NumberPicker and Button to save state of NumberPicker
        if (paddingState){
            Column(
                modifier = modifier
                    .padding(top = 230.dp),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                NumberPickerCustom(modifier = Modifier
                    .width(60.dp), items, Int.MAX_VALUE / 2, onSelect = {
                    number = it.toInt()
                })
                Button(
                    onClick = {
                        paddingState = !paddingState
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    content = {
                        Text(text = "Done")
                    }
                )
            }
        }
    }
}

/**
 * The Box takes the 240dp size of the ring canvas, and the knob is centred in it before its own
 * offset moves it onto the ring.
 */
@Composable
private fun CircularControlBarBox(
    progress: Float,
    setProgress: (Float) -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    background: Color = MaterialTheme.customColors.mainBackground
    ) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
    ) {
        ProgressBarCanvas(progress, background)
        ButtonCanvas(
            progress,
            setProgress,
            onDone,
            modifier = Modifier.align(Alignment.Center),
            enabled
        )
    }
}

@Composable
private fun ProgressBarCanvas(progress: Float, background: Color = MaterialTheme.colors.surface) {
    val backgroundVariant = MaterialTheme.customColors.backgroundVariant
    val sweepBrush = MaterialTheme.customColors.sweepBrush

    // Both arcs use useCenter = true, so they are pie wedges whose middles the disc drawn last
    // hides. For progress 0.5, the second wedge sweeps 130°, from 140° to 270° (straight up).
    Canvas(modifier = Modifier.size(SIZE)) {
        drawArc(
            color = backgroundVariant,
            startAngle = START_ANGLE,
            sweepAngle = SWEEP_ANGLE,
            useCenter = true
        )
        drawArc(
            brush = sweepBrush,
            startAngle = START_ANGLE,
            sweepAngle = SWEEP_ANGLE * progress,
            useCenter = true
        )
        // The disc is painted in the card's background colour, so it must match the colour behind
        // the bar for the ring to look hollow.
        drawCircle(
            color = background,
            radius = ((size.minDimension) * INNER_CIRCLE_RELATIVE_SIZE) / 2
        )
    }
}

/**
 * The knob position is recomputed from progress on every composition. The angle 140° + 260° ×
 * progress becomes a unit vector, buttonOffset scales it to pixels, and the offset modifier
 * applies it relative to the Box centre. Dragging runs the same mapping backwards into a new
 * progress value.
 */
@Composable
private fun ButtonCanvas(
    progress: Float,
    setProgress: (Float) -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val surface = MaterialTheme.colors.surface
    val onSecondary = MaterialTheme.colors.secondary
    val scrimWithAlpha = MaterialTheme.customColors.scrimWithAlpha
    // The inner dot fades with progress but never below 10% alpha, so it stays visible at progress
    // 0.
    val color = onSecondary.copy(alpha = progress.coerceAtLeast(0.1F))
    val buttonRelativeOffset = sweepAngleToRadian(SWEEP_ANGLE * progress).toDouble().let {
        Offset(x = cos(it).toFloat(), y = sin(it).toFloat())
    }
    // pointerInput is keyed only on enabled, so its gesture block is not restarted when these
    // values change. Reading them through rememberUpdatedState gives the drag handler the latest
    // offset and callbacks instead of the ones captured when it started.
    val updatedOffset by rememberUpdatedState(buttonRelativeOffset)
    val updatedSetProgress by rememberUpdatedState(setProgress)
    val updatedOnDone by rememberUpdatedState(onDone)

    Canvas(
        modifier = modifier
            .size(BUTTON_SIZE)
            .offset {
                // This is the knob's shift from its centred position, rounded to whole pixels
                // because IntOffset requires them.
                buttonOffset(buttonRelativeOffset)
                    .let { IntOffset(x = it.x.roundToInt(), y = it.y.roundToInt()) }
            }
            .pointerInput(enabled) {
                // Gesture detection restarts whenever enabled changes, and when enabled is false
                // no detector runs at all. Both drag end and drag cancel call onDone, so the
                // caller hears that the drag finished either way.
                if (enabled) detectDragGestures(onDragEnd = {
                    updatedOnDone.invoke()
                }, onDragCancel = {
                    updatedOnDone.invoke()
                }, onDrag = { change, _ ->
                    // pointer position relative to the center of the circular bar
                    val touch = buttonOffset(updatedOffset) + change.position -
                        Offset(size.width / 2f, size.height / 2f)
                    val distance = touch.getDistance()
                    if (distance > 0f) {
                        // The touch is normalised to a unit vector and then pulled out of the
                        // bottom gap before it becomes an angle.
                        val direction = coerceToSweepBounds(touch / distance)
                        updatedSetProgress(radianToProgress(atan(direction)))
                    }
                })
            },
        onDraw = {
            drawContext.canvas.nativeCanvas.let { canvas ->
                val centerX = center.x
                val centerY = center.y
                // A 17dp radius fills the 34dp canvas. The shadow comes from the platform Paint's
                // setShadowLayer, with a 4dp blur shifted 4dp down, and the 9dp coloured dot is
                // drawn on top afterwards.
                val radius = (BUTTON_SIZE / 2).toPx()
                val shadowOffsetY = 4.dp.toPx()
                val paint = Paint().apply {
                    this.color = surface.toArgb()
                    setShadowLayer(4.dp.toPx(), 0f, shadowOffsetY, scrimWithAlpha.toArgb())
                }
                canvas.drawCircle(
                    centerX,
                    centerY,
                    radius,
                    paint
                )
            }
            drawCircle(color, radius = 9.dp.toPx(), center = center)
        }
    )
}

/**
 * This turns a unit direction into a pixel offset from the ring centre; for example, (1, 0)
 * becomes about 106.8dp to the right.
 */
private fun Density.buttonOffset(relativeOffset: Offset): Offset =
    Offset(
        x = scaleButtonCoordinate(relativeOffset.x),
        y = scaleButtonCoordinate(relativeOffset.y)
    )

private fun Density.scaleButtonCoordinate(coordinate: Float) =
    (SIZE * ((coordinate * (BUTTON_RELATIVE_POSITION)) / 2)).toPx()

/**
 * yCondition is sin(140°) ≈ 0.643, the y value of both arc ends. A direction with y at or above it
 * points into the bottom gap, so it is replaced by the nearer end: (0.766, 0.643) at 40° when x is
 * positive, or (-0.766, 0.643) at 140° when x is negative, since cos(140°) ≈ -0.766 is multiplied
 * by -sign(x).
 */
private fun coerceToSweepBounds(offset: Offset): Offset {
    val yCondition = sin(sweepAngleToRadian(0F).toDouble()).toFloat()
    return offset.copy(
        x = if (offset.y.coerceAtMost(yCondition) == yCondition) {
            cos(sweepAngleToRadian(0F).toDouble()).toFloat() * -sign(offset.x)
        } else {
            offset.x
        },
        y = offset.y.coerceAtMost(yCondition)
    )
}

/**
 * This shifts the angle into the arc's 140°..400° range. atan2 gives -180°..180°, and every
 * direction outside the lower left quarter (x ≤ 0, y ≥ 0) gets 360° added. Straight up, (0, -1),
 * gives -90° + 360° = 270°, and the 40° end gives 400°.
 */
private fun atan(point: Offset): Float =
    if (point.x > 0 || point.y < 0) {
        atan2(point.y, point.x) + 2 * Math.PI.toFloat()
    } else {
        atan2(point.y, point.x)
    }

/**
 * The result is the degrees past START_ANGLE as a fraction of the sweep: 270° gives (270 − 140) /
 * 260 = 0.5, and 400° gives 1.
 */
internal fun radianToProgress(radian: Float): Float {
    val angle = (radian * 180F / Math.PI.toFloat()) - START_ANGLE
    return angle / SWEEP_ANGLE
}

/**
 * This is the inverse of radianToProgress: a sweep of 0 maps to 140° (about 2.443 rad) and a sweep
 * of 260 maps to 400°.
 */
private fun sweepAngleToRadian(sweepAngle: Float): Float {
    return (sweepAngle + START_ANGLE) * Math.PI.toFloat() / 180F
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    ApplicationTheme {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
            // The preview starts at full progress, so the knob sits at the lower right end of the
            // ring.
            var progress by remember {
                mutableStateOf(1F)
            }
            CircularControlBar(
                progress = progress,
                setProgress = { progress = it },
                onDone = {},
                minValue = "Min",
                stateOn = true,
                currentValue = "Current",
                maxValue = "Max"
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * This is Row content for a button, showing the localized save string in h4.
 */
public val saveButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        Text(
            text = stringMResource(MR.strings.save),
            style = MaterialTheme.typography.h4,
        )
    }
public val circularControlBarSample: @Composable () -> Unit =
    @Composable {
        // Destructuring the float state yields its current value and its setter, which are passed
        // directly as progress and setProgress. At 0.5 the bar shows "22.5" between the labels
        // "10.0" and "35.0", as printed by Float.toString.
        val (value, onValueChange) = remember { mutableFloatStateOf(0.5f) }

        // Maps the 0..1 state onto the 10..35 range shown on the bar
        CircularControlBar(
            value,
            onValueChange,
            {},
            10f.toString(),
            true,
            "${value * 25f + 10f}",
            35f.toString(),
        )
    }
