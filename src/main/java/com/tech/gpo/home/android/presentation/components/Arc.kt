/*
 * Draws a bottom control bar: a dark shape whose top edge curves downward, a lighter rounded
 * trapezoid centred on it, and a round clickable power button labelled ON or OFF.
 * BottomViewComponent stacks the two canvases and the button in one 80dp box, and both canvases
 * fill that box. A tap only calls updateEntityState. The icon colour and label come from
 * isStateOnInitial alone, so the caller must pass a new value for the view to change.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

@Composable
fun ArcShapeComponent() {
    Canvas(modifier = Modifier.fillMaxSize()) {
        // The top edge is a quadratic curve from the top-left corner to the top-right corner with
        // its control point at the centre. Its lowest point is at mid-width, a quarter of the
        // height down: with a height of 80 the dip reaches y = 20. The region above the curve
        // stays unpainted.
        val path = Path().apply {
            moveTo(0f, 0f)
            val controlX1 = size.width / 2
            val controlY = size.height / 2
            quadraticBezierTo(controlX1, controlY, size.width, 0f)
            lineTo(size.width, size.height)
            lineTo(0f, size.height)
            close()
        }
        drawPath(
            color = Color(0xFF202F34),
            path = path
        )
    }
}

@Composable
fun RoundedTrapezoidComponent() {
    Canvas(modifier = Modifier.fillMaxSize()) {
        val width = size.width
        val height = size.height

        // Every x value is mirrored around 0.5 (0.25 and 0.75, 0.30 and 0.70, and so on), so the
        // shape is symmetric. At a width of 400, the base runs from 100 to 300 and the flat top
        // runs from 160 to 240.
        val path = Path().apply {
            // Начинаем с левой нижней точки
            moveTo(width * 0.25f, height)

            // Левый нижний угол с сильным скруглением
            quadraticBezierTo(width * 0.28f, height * 0.9f, width * 0.30f, height * 0.66f)

            // Левая боковая сторона
            lineTo(width * 0.33f, height * 0.33f)

            // Левый верхний угол
            quadraticBezierTo(width * 0.35f, height * 0.04f, width * 0.40f, height * 0f)

            // Верхняя сторона - ровно в 0 формирует трапецию
            lineTo(width * 0.6f, height * 0f)

            // Правый верхний угол
            quadraticBezierTo(width * 0.65f, height * 0.04f, width * 0.67f, height * 0.33f)

            // Правая боковая сторона
            lineTo(width * 0.7f, height * 0.66f)

            // Правый нижний угол с сильным скруглением
            quadraticBezierTo(width * 0.72f, height * 0.9f, width * 0.75f, height)

            // Нижняя сторона
            close()
        }

        drawPath(
            color = Color(0xFF384D51),
            path = path
        )
    }
}


@Composable
fun BottomViewComponent(
    isStateOnInitial: Boolean,
    updateEntityState: () -> Unit,
    modifier: Modifier
) {
    // The icon's outer box is 32dp, and the padding applied after size shrinks the drawn icon
    // inside that box.
    val size = 32.dp
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Children of the Box draw in order, so the trapezoid is painted over the arc and the
        // button over both.
        ArcShapeComponent()
        RoundedTrapezoidComponent()
        Column(
            modifier = Modifier
                .clip(CircleShape)
                .align(Alignment.Center)
                .clickable {
                    updateEntityState.invoke()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                Drawable.PowerIcon,
                modifier = Modifier
                    .size(size)
                    .padding(CommonPaddings.extraSmall / 2),
                colorFilter = ColorFilter.tint(
                    when {
                        // The theme's lightGreen is used for the on state, and plain red for any
                        // other value.
                        isStateOnInitial -> MaterialTheme.customColors.lightGreen
                        else -> Color.Red
                    }
                )
            )
            Text(
                text = when {
                    isStateOnInitial -> "ON"
                    else -> "OFF"
                },
                fontSize = 12.sp
            )
        }
    }
}
