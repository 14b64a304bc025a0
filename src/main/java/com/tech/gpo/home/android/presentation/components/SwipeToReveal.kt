/*
 * Wraps a row in a horizontal swipe so that dragging it reveals content underneath, and supplies a
 * delete-style backdrop for that revealed area. SwipeToReveal measures its width, builds anchors
 * from the allowed directions, and hands them to the Material swipeable modifier driven by a
 * RevealState, usually created by rememberRevealState. On each frame, the state's offset moves the
 * swipeable content and is passed to the revealed content. getDismissDirection turns an anchor
 * transition into a direction so that the per-direction threshold can be chosen.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ResistanceConfig
import androidx.compose.material.Text
import androidx.compose.material.ThresholdConfig
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.RevealDirection.EndToStart
import com.tech.gpo.home.android.presentation.components.RevealDirection.StartToEnd
import com.tech.gpo.home.android.presentation.components.RevealValue.Default
import com.tech.gpo.home.android.presentation.components.RevealValue.RevealedToEnd
import com.tech.gpo.home.android.presentation.components.RevealValue.RevealedToStart
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Forwards every argument unchanged to SwipeToReveal; the only difference is that revealedContent
 * defaults to drawing nothing instead of being required.
 */
@ExperimentalMaterialApi
@Composable
fun SwipeToDelete(
    state: RevealState,
    modifier: Modifier = Modifier,
    active: Boolean = true,
    directions: Set<RevealDirection> =
        setOf(
            RevealDirection.StartToEnd,
            RevealDirection.EndToStart,
        ),
    revealThreshold: (RevealDirection) -> ThresholdConfig = { FractionalThreshold(0.5f) },
    maxRelativeOffset: (RevealDirection) -> Float = { 1f },
    revealedContent: @Composable BoxScope.(state: RevealDirection?, offset: Float) -> Unit = { _, _ -> },
    swipeableContent: @Composable BoxScope.() -> Unit,
) {
    SwipeToReveal(
        state = state,
        modifier = modifier,
        active = active,
        directions = directions,
        revealThreshold = revealThreshold,
        maxRelativeOffset = maxRelativeOffset,
        revealedContent = revealedContent,
        swipeableContent = swipeableContent,
    )
}

@ExperimentalMaterialApi
@Composable
fun SwipeToReveal(
    state: RevealState,
    modifier: Modifier = Modifier,
    active: Boolean = true,
    directions: Set<RevealDirection> =
        setOf(
            RevealDirection.StartToEnd,
            RevealDirection.EndToStart,
        ),
    revealThreshold: (RevealDirection) -> ThresholdConfig = { FractionalThreshold(0.5f) },
    maxRelativeOffset: (RevealDirection) -> Float = { 1f },
    revealedContent: @Composable BoxScope.(state: RevealDirection?, offset: Float) -> Unit,
    swipeableContent: @Composable BoxScope.() -> Unit,
) {
    BoxWithConstraints(modifier) {
        // Anchors and resistance are in pixels, so they scale with the measured width rather than
        // with a fixed distance.
        val width = constraints.maxWidth.toFloat()
        // In right-to-left layouts the drag is reversed so that StartToEnd still means a swipe
        // away from the start edge.
        val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        val anchors = getAnchors(directions, maxRelativeOffset, width)

        Box(
            Modifier.swipeable(
                state = state,
                anchors = anchors,
                orientation = Orientation.Horizontal,
                enabled = active,
                reverseDirection = rtl,
                thresholds = { from, to ->
                    val direction = getDismissDirection(from, to)
                    revealThreshold(direction ?: RevealDirection.StartToEnd)
                },
                resistance =
                    ResistanceConfig(
                        width,
                        getFactor(
                            RevealDirection.EndToStart,
                            directions,
                        ),
                        getFactor(
                            RevealDirection.StartToEnd,
                            directions,
                        ),
                    ),
            ),
        ) {
            // Aligns the revealed layer toward the side being uncovered; with no direction it is
            // centred.
            val alignment = when (state.revealDirection) {
                RevealDirection.StartToEnd -> Alignment.CenterStart
                RevealDirection.EndToStart -> Alignment.CenterEnd
                else -> Alignment.Center
            }
            Box(
                Modifier.matchParentSize(),
                alignment,
            ) {
                // Revealed content is composed only while a direction is known, and it receives
                // the raw pixel offset so it can track the moving edge.
                state.revealDirection?.let { revealedContent(it, state.offset.value) }
            }
            // The lambda form of offset reads the state during placement, so dragging moves the
            // content without recomposing this Box.
            Box(Modifier.offset { IntOffset(state.offset.value.roundToInt(), 0) }) { swipeableContent() }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberRevealState(
    initialValue: RevealValue = RevealValue.Default,
    confirmStateChange: (RevealValue) -> Boolean = { true },
): RevealState {
    // The saver restores the value after recreation, so initialValue only matters the first time
    // the state is created.
    return rememberSaveable(saver = RevealState.Saver(confirmStateChange)) {
        RevealState(
            initialValue = initialValue,
            confirmStateChange = confirmStateChange,
        )
    }
}

private fun getAnchors(
    directions: Set<RevealDirection>,
    maxRelativeOffset: (RevealDirection) -> Float,
    width: Float,
): Map<Float, RevealValue> {
    // The resting anchor sits at 0. For example, with width 1000 and both directions at 1f, the
    // result is {0: Default, 1000: RevealedToEnd, -1000: RevealedToStart}. A relative offset of 0
    // would reuse key 0 and replace Default.
    val anchors = mutableMapOf(0f to RevealValue.Default)
    if (directions.contains(RevealDirection.StartToEnd)) {
        anchors[maxRelativeOffset(RevealDirection.StartToEnd) * width] =
            RevealValue.RevealedToEnd
    }
    if (directions.contains(RevealDirection.EndToStart)) {
        // EndToStart anchors are negative because that swipe moves the content toward the start.
        anchors[-maxRelativeOffset(RevealDirection.EndToStart) * width] =
            RevealValue.RevealedToStart
    }
    return anchors
}

private fun getFactor(
    direction: RevealDirection,
    allowedDirections: Set<RevealDirection>,
): Float =
    if (allowedDirections.contains(direction)) 10f else 20f

@OptIn(ExperimentalMaterialApi::class)
internal fun getDismissDirection(from: RevealValue, to: RevealValue): RevealDirection? {
    // Equal endpoints report the direction of the revealed anchor, and moving to or from Default
    // reports the side involved. Any other pair, including Default to Default, yields null.
    return when {
        from == to && from == Default -> null
        from == to && from == RevealedToEnd -> StartToEnd
        from == to && from == RevealedToStart -> EndToStart
        from == Default && to == RevealedToEnd -> StartToEnd
        from == Default && to == RevealedToStart -> EndToStart
        from == RevealedToEnd && to == Default -> StartToEnd
        from == RevealedToStart && to == Default -> EndToStart
        else -> null
    }
}

@Composable
internal fun SwipeToDeleteRevealedContent(
    revealDirection: RevealDirection,
    offset: Float,
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxSize(),
    ) {
        val (box, text) = createRefs()

        // The offset arrives in pixels and may be negative for EndToStart, so its magnitude is
        // converted to dp to place the guideline.
        val guidelineOffset = with(LocalDensity.current) { abs(offset).toDp() }

        val anchor = when (revealDirection) {
            RevealDirection.StartToEnd -> createGuidelineFromStart(guidelineOffset)
            RevealDirection.EndToStart -> createGuidelineFromEnd(guidelineOffset)
        }

        Box(
            modifier = Modifier
                .constrainAs(box) {
                    when (revealDirection) {
                        RevealDirection.StartToEnd -> {
                            start.linkTo(parent.start)
                            // The error-coloured box spans from the swiped-from edge to the
                            // guideline, so it widens as the row is dragged; at offset 300px it
                            // covers the first 300px.
                            end.linkTo(anchor)
                        }

                        RevealDirection.EndToStart -> {
                            start.linkTo(anchor)
                            end.linkTo(parent.end)
                        }
                    }
                    // fillToConstraints lets the width follow the two links instead of the box's
                    // own measured size.
                    width = Dimension.fillToConstraints
                }
                .fillMaxHeight()
                .background(MaterialTheme.colors.error),
        )
        Text(
            text = stringMResource(MR.strings.delete),
            color = MaterialTheme.colors.onError,
            style = MaterialTheme.typography.h4,
            modifier = Modifier
                .constrainAs(text) {
                    when (revealDirection) {
                        RevealDirection.StartToEnd -> {
                            // The text starts just outside the parent's start edge and is pulled
                            // inward by the same pixel offset, so it follows the leading edge of
                            // the dragged row.
                            end.linkTo(parent.start)
                        }

                        RevealDirection.EndToStart -> {
                            start.linkTo(parent.end)
                        }
                    }

                    centerVerticallyTo(parent)
                }
                .padding(horizontal = 13.dp)
                .offset { IntOffset(offset.roundToInt(), 0) },
        )
    }
}

/**
 * Holds a reusable revealed-content lambda that draws SwipeToDeleteRevealedContent with the given
 * direction and offset, matching the revealedContent signature apart from the nullable direction.
 */
internal object ComposableSingletonsSwipeToRevealKt {
  internal var lambda_1: @Composable BoxScope.(RevealDirection, Float) -> Unit =
          { direction: RevealDirection, progress: Float ->
        SwipeToDeleteRevealedContent(direction, progress)
    }
}
