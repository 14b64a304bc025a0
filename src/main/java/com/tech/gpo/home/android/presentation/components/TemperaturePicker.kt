/*
 * Shows a vertically scrolling, wrap-around wheel of temperature strings inside a 100dp box and
 * reports the chosen value through onSelect. While items are composed, the row just below the
 * first visible one writes its value into the shared selectedValue state and is drawn at full
 * opacity. An effect keyed on the scrolling flag later passes that value to onSelect and snaps the
 * list so a whole row sits at the top.
 */
package com.tech.gpo.home.android.presentation.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun NumberPickerCustom(
    modifier: Modifier = Modifier,
    list: List<String>,
    firstIndex: Int,
    onSelect: (String) -> Unit
) {

    // The start position is a raw item index into the wrapped range, so firstIndex makes
    // list[firstIndex % list.size] the first visible row and the row after it the initial
    // selection.
    val listState = rememberLazyListState(firstIndex)
    val listCoroutineScope = rememberCoroutineScope()
    // Holds the value of the highlighted row; item composition overwrites it and the effect below
    // reads it.
    val selectedValue = remember { mutableStateOf("1") }

    // Reports the centred value and snaps to it whenever scrolling starts or stops
    LaunchedEffect(!listState.isScrollInProgress) {
        listCoroutineScope.launch {
            onSelect(selectedValue.value)
            // Scrolling back to the current first visible item aligns a partly scrolled row with
            // the top edge, which leaves the highlighted row in its fixed second slot.
            listState.animateScrollToItem(listState.firstVisibleItemIndex)
        }
    }

    Box(contentAlignment = Alignment.TopStart, modifier = modifier.height(100.dp)) {
        LazyColumn(
            modifier = Modifier,
            reverseLayout = false,
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Practically endless list that wraps around the given values
            items(Int.MAX_VALUE) { index ->
                val i = index % list.size
                // For five values at index 12, i is 2, so list[2] becomes the selection when that
                // row follows the first visible one. An empty list makes the modulo above throw.
                if (index == listState.firstVisibleItemIndex + 1) selectedValue.value = list[i]
                // Each row gets 6dp of space above and below its text.
                Spacer(modifier = Modifier.height(6.dp))
                Row(
                    modifier = Modifier.width(150.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "${list[i].uppercase()}°",
                        modifier = Modifier.alpha(
                            if (index == listState.firstVisibleItemIndex + 1) 1f else 0.3f
                        ),
                        style = TextStyle(
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            fontSize = 18.sp,
                            letterSpacing = 0.02.em
                        )
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
            }
        }
        Spacer(
            Modifier
                .height(40.dp)
                .width(70.dp)
        )
    }

}
