/*
 * Holds the app's standard horizontal padding and the rounded corner shapes given to the Material
 * theme.
 */
@file:JvmName("ShapeKt")

package com.tech.gpo.home.android.presentation.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val globalHorizontalPadding = 16.dp

val Shapes = Shapes(
    small = RoundedCornerShape(5.dp),
    medium = RoundedCornerShape(5.dp),
    large = RoundedCornerShape(13.dp)
)
