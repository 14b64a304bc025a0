/*
 * Draws a segmented switch: a rounded bar split into equal-width cells, one per segment, with a
 * gradient indicator that slides under the selected cell. The selected segment's index sets the
 * animated indicator offset. Tapping a cell only reports that segment through onSelectionChange;
 * nothing is stored here, so the caller must pass the new selectedItem back in before the
 * indicator moves.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

@Composable
fun CustomSwitch(modifier: Modifier = Modifier, selectedItem: Segment, items: List<Segment>,
                 isThing: Boolean = false, onSelectionChange: (Segment) -> Unit) {

    // Items are matched with equals and the first match wins; an item not in the list gives -1.
    val selectedIndex = items.indexOf(selectedItem)

  BoxWithConstraints(
      modifier = modifier
          .padding(top = CommonPaddings.medium)
          .height(34.dp)
          .clip(RoundedCornerShape(10.dp))
          .background(color = MaterialTheme.customColors.gradientStart)
  ) {
    // Guards the division below against zero when there are no segments; the empty bar is still
    // drawn.
    if (items.isNotEmpty()) {
        // Each cell gets an equal share of the measured width, e.g. 300.dp over 3 segments gives
        // 100.dp.
        val itemWidth = maxWidth / items.size

        // Moves toward selectedIndex times itemWidth over 250 ms, so selecting index 2 with 100.dp
        // cells slides the indicator to 200.dp.
        val indicatorOffset by animateDpAsState(
            targetValue = selectedIndex * itemWidth,
            animationSpec = tween(
                durationMillis = 250,
                easing = FastOutSlowInEasing
            ), label = "Indicator Offset"
        )
        // Placed before the Row, so it is drawn beneath the labels.
        Box(modifier = Modifier.offset(x = indicatorOffset)
          .shadow(4.dp, shape = RoundedCornerShape(8.dp))
          .width(itemWidth)
          .fillMaxHeight()
          .background(brush = MaterialTheme.customColors.gradientCard)
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
          items.forEach { modeItem ->
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .width(itemWidth)
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) { onSelectionChange(modeItem) },
                contentAlignment = Alignment.Center
            ) {
              val text = modeItem.title(isThing)
              Text(
                  text = text,
                  color = Color.White,
                  fontSize = 14.sp
              )
            }
          }
        }
    }
  }
}
