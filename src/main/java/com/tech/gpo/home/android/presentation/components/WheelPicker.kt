/*
 * Shows a scrollable wheel that cycles endlessly through a list of integers, each rendered with a
 * degree sign. The LazyColumn's scroll position decides the selection. The row two places below
 * the first visible one is treated as selected and drawn at full opacity. Each time that row
 * changes, a LaunchedEffect looks up the matching list value, stores it in local state and passes
 * it to onSelect.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.times
import com.tech.gpo.home.android.presentation.ui.theme.customColors

/**
 * Vertical brush that is opaque white at both ends and transparent across the middle three fifths,
 * running from y -13 to 320 pixels.
 */
internal val spinnerGradient = Brush.linearGradient(
    colorStops = arrayOf(
        0f to Color.White,
        .2f to Color.Transparent,
        .4f to Color.Transparent,
        .6f to Color.Transparent,
        .8f to Color.Transparent,
        1f to Color.White
    ), start = Offset(0f, -13f), end = Offset(0f, 320f)
)

@Composable
fun InfiniteNumberPicker(
    modifier: Modifier = Modifier,
    list: List<Int>,
    currentIndex: Int,
    onSelect: (Int) -> Unit
) {
    // An empty list would make every modulo below divide by zero, so nothing is drawn.
    if (list.isEmpty()) return

    val spaceBy = 10.dp
    // Starting 1000 full laps into the list leaves room to scroll upward. Because list.size * 1000
    // is a multiple of the size, the selected row still maps to currentIndex; for example, size 5
    // and currentIndex 3 give first visible 5001 and selected 5003, and 5003 % 5 = 3.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = currentIndex - (2) + (list.size * 1000))
    // Holds the selected list value, not its index.
    val state = remember { mutableIntStateOf(list[currentIndex % list.size]) }

    // The selected item sits two rows below the first visible one
    val currentItemIndex = remember {
        derivedStateOf {
            listState.firstVisibleItemIndex + 2
        }
    }

    // Runs on first composition and whenever the selected row changes, so onSelect also fires once
    // for the initial value; it receives the list value, not a position.
    LaunchedEffect(currentItemIndex.value, list.size) {
        state.intValue = list[currentItemIndex.value % list.size]
        onSelect.invoke(state.intValue)
    }

    Surface(modifier = Modifier.fillMaxWidth().wrapContentHeight(), color = MaterialTheme.customColors.gradientStart) {
        // The box is seven 30dp rows tall.
        Box(
            modifier = modifier
                .zIndex(1f)
                .height(7 * 30.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // ---------- Infinite Scroll Wheel ---------- //
            LazyColumn(
                state = listState,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A near-unbounded item count makes the wheel appear endless; each index wraps
                // onto the list by modulo.
                items(Int.MAX_VALUE) { index: Int ->
                    val value = index % list.size
                    // ---------- Vertical Padding of Each item ---------- //
                    Spacer(modifier = Modifier.height(spaceBy - 4.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The index is never negative, so value always falls within the list
                        // bounds.
                        val text = "${list.getOrNull(value)?.toString()}°"
                        Text(
                            text = text,
                            modifier = Modifier
                                .alpha(if (index == currentItemIndex.value) 1.0f else .3f),
                            style = TextStyle(
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Medium,
                                letterSpacing = 0.02.em,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(spaceBy - 4.dp))
                }
            }
        }
    }
}
