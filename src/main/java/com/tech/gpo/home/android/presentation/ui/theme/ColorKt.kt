@file:JvmName("ColorKt")

package com.tech.gpo.home.android.presentation.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Set of light theme colors
 */
fun lightColorPalette(

): ColorPalette = ColorPalette(
    Color(0xFFFFFFFF),
    Color(0xFFFFFFFF),
    Color(0xFFFA6634),
    Color(0xFFFFC7B5),
    Color(0xFF2C4046),
    Brush.horizontalGradient(
        listOf(
            Color(0xFF33635C),
            Color(0xFF2A4E49)
        )
    ),
    Color(0xFF34464C),
    Color(0xFF202F34),
    Color(0xFF384D51),
    Color(0xFF5EC759),
    Color(0xFFF5F5F5),
    Color(0xFFF0F0F0),
    Color(0xFFFCFCFE),
    Color(0xFFFA3434),
    Color.White,
    Color.White,
    Color(0xFFFFFFFF),
    Color(0xFFFF906B),
    Color(0xFFFDC5A5),
    Color(0xFFFFFFFF),
    Color.White,
    Color(0xFFEA7D7D),
    Color(0xFF7AD5FF),
    Color(0xFFFF906B),
    Color(0xFF33635C),
    Color(0xFF6C3197),
    Color(0xFF37ADCB),
    Color(0xFFFA6634),
    Color(0xFFFA3434),
    Color(0xFFF4DB00),
    Color(0xFF00D3A1),
    Color(0xFF979797),
    Color(0xFFEEEEEE),
    Color(0xFF8282AD),
    Color(0xFF91C152),
    Color(0xFFDA5340),
    Color(0xFFE0E0E0),
    Brush.linearGradient(0f to Color(0xFFFFC7B5),1f to Color(0xFFFA6634)),
    Brush.linearGradient(0f to Color(0xFFFA6634),1f to Color(0xFFFA6634)),
    Brush.sweepGradient(0F to Color(0xFFFA6634).copy(alpha = 0.9f),0.11111111f to Color(0xFFFA6634),0.16666667f to Color(0xFFFA6634).copy(alpha = 0.9f),0.22222222f to Color(0xFFFA6634).copy(alpha = 0.7f),0.2777778f to Color(0xFFFA6634).copy(alpha = 0.5f),0.33333334f to Color(0xFFFA6634).copy(alpha = 0.3f),0.3888889f to Color(0xFFFA6634).copy(alpha = 0.1f),
        0.53333336f to Color(0xFFFA6634).copy(alpha = 0.3f),0.67777777f to Color(0xFFFA6634).copy(alpha = 0.5f),0.82222223f to Color(0xFFFA6634).copy(alpha = 0.7f),0.96666664f to Color(0xFFFA6634).copy(alpha = 0.9f)),
    Brush.verticalGradient(listOf(Color(0xFFFF906B),Color(0xFFFFE0B2)), startY=0f,endY=550f),
    Brush.horizontalGradient(listOf(Color(0xFFC3C3C3),Color(0xFF5C5C5C))),
    Color(0xFFBDBDBD),
    Color.Black,
    Color.White)
