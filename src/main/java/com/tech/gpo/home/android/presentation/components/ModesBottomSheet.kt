/*
 * Shows a list of modes in a bottom sheet. Tapping a row makes that mode active. When editing is
 * allowed, swiping the row left reveals edit and delete buttons. ModesList draws a header with a
 * title and an optional add button, then one SwipeEditDeleteItem per mode. It wraps the edit and
 * delete callbacks so the sheet is dismissed before the caller's handler gets the mode id. Each
 * row keeps its own swipe state, and that offset both shows the buttons and slides the label.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.localizedName
import kotlin.math.roundToInt
import androidx.compose.material.icons.filled.AddCircle

/**
 * Stacks two layers in one Box: the button row behind and the label on top, shifted by the swipe
 * offset. Dragging left slides the name aside and uncovers the buttons beneath.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeEditDeleteItem(
    mode: Mode,
    canEditMode: () -> Boolean,
    onClickDeleteMode: (Int) -> Unit,
    onClickEditMode: (Int) -> Unit,
    setActiveMode: (Int) -> Unit,
    dismiss: () -> Unit
) {
    // Anchor state 0 is the closed position and the initial value; state 1 is the open position.
    val state = rememberSwipeableState(0)
    // Anchors are in pixels, so an editable row snaps to either 0 or -200 px. With the 0.5
    // fractional threshold, releasing at -120 px passes the halfway point (-100) and snaps open,
    // while releasing at -80 px snaps back closed.
    val anchors = if (canEditMode()) {
        mapOf(0f to 0, -200f to 1)
    } else {
        // A single anchor leaves the row nowhere to move, and swiping is also disabled below when
        // canEditMode is false.
        mapOf(
            0f to 0,
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable {
                // The sheet is closed before the mode is activated, matching the order used by
                // every other action here.
                dismiss()
                setActiveMode(mode.id)
            }
            .swipeable(
                state = state,
                anchors = anchors,
                thresholds = { _, _ -> FractionalThreshold(0.5f) },
                orientation = Orientation.Horizontal,
                enabled = canEditMode()
            )
    ) {
        Row(
            modifier = Modifier
                .matchParentSize()
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            Spacer(Modifier.weight(1f))
            // Any non-zero offset shows the buttons, so they start fading in as soon as a drag
            // begins, not only once the row snaps open.
            AnimatedVisibility(
                visible = state.offset.value != 0f,
                enter = fadeIn() + expandHorizontally(),
                exit = fadeOut() + shrinkHorizontally()
            ) {
                // Receives only the mode id. ModesList's wrapper adds the dismiss call before
                // forwarding it.
                IconButton(
                    onClick = {
                        onClickEditMode(mode.id)
                    },
                ) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = null,
                        tint = Color.Red.copy(0.7f)
                    )
                }
            }

            AnimatedVisibility(
                visible = state.offset.value != 0f,
                enter = fadeIn() + expandHorizontally(),
                exit = fadeOut() + shrinkHorizontally()
            ) {
                IconButton(
                    onClick = {
                        onClickDeleteMode(mode.id)
                    },
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = null,
                        tint = Color.Red
                    )
                }
            }

        }
        // Declared after the button Row, so it draws on top of the buttons. The lambda form of
        // offset reads the swipe value during placement, and the float is rounded to whole pixels,
        // so -150.6 becomes -151.
        Box(
            modifier = Modifier
                .matchParentSize()
                .offset {
                    IntOffset(state.offset.value.roundToInt(), 0)
                }
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(16.dp),
                text = mode.localizedName(),
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Builds the sheet content from the given modes. Every action dismisses the sheet before calling
 * its handler.
 */
@Composable
fun ModesList(
    modes: List<Mode>,
    onClickDeleteMode: (Int) -> Unit,
    canEditMode: (Mode) -> Boolean,
    onClickEditMode: (Int) -> Unit,
    onClickCreateMode: () -> Unit,
    setActiveMode: (Int) -> Unit,
    isCompleteUser: Boolean,
    onClickModeList: () -> Unit = {},
    dismiss: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(color = MaterialTheme.customColors.gradientStart),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CommonPaddings.medium),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two weighted spacers center the title. When the add button is present it sits
            // after the second spacer, which pushes the title slightly left of true center.
            Spacer(Modifier.weight(1f))
            // The title opens the full list of the user's modes.
            Text(
                modifier = Modifier.align(Alignment.CenterVertically).clickable {
                    dismiss()
                    onClickModeList()
                },
                text = MR.strings.modes.stringMResource(),
                color = Color.White,
                style = MaterialTheme.typography.h2
            )
            Spacer(Modifier.weight(1f))
            // Only complete users get the create-mode button.
            if (isCompleteUser) {
                IconButton(onClick = {
                    dismiss()
                    onClickCreateMode()
                }
                ) {
                    Icon(
                        imageVector = Icons.Default.Add,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
        }
        LazyColumn {
            // Items are addressed by index with no key, so remembered swipe state belongs to a
            // position. If the list changes, an open row's state stays at that index rather than
            // following its mode.
            items(modes.size) { index ->
                val mode = modes[index]
                // canEditMode is wrapped so each row asks about its own mode. It is evaluated
                // again whenever the row recomposes.
                SwipeEditDeleteItem(
                    mode,
                    canEditMode = { canEditMode(mode) },
                    onClickDeleteMode = {
                        dismiss()
                        onClickDeleteMode(it)
                    },
                    onClickEditMode = {
                        dismiss()
                        onClickEditMode(it)
                    },
                    setActiveMode = setActiveMode,
                    dismiss = dismiss
                )
            }
        }
    }

}

/**
 * Holds three composable icon lambdas, each with a text content description: an edit icon, a red
 * delete icon and a white add-circle icon.
 */
internal object ComposableSingletonsModesBottomSheetKt {
  internal var lambda_1: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Edit, contentDescription = "Edit")
    }
    internal var lambda_2: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Delete, contentDescription = "Delete", tint = Color.Red)
    }

    internal var lambda_3: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.AddCircle, contentDescription = "Add", tint = Color.White)
    }
}
