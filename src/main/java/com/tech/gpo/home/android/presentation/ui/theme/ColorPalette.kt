/*
 * Holds an app color theme as Compose colors and brushes. The material colors function turns a
 * subset into Material light Colors, and the scrim alpha property derives a see-through scrim from
 * the stored one.
 */
package com.tech.gpo.home.android.presentation.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Only twelve fields feed Material's Colors; the others, including every Brush, are reachable only
 * through this palette.
 */
data class ColorPalette(
    val primary: Color,
    val primaryVariant: Color,
    val secondary: Color,
    val secondaryVariant: Color,
    val mainBackground: Color,
    val gradientCard: Brush,
    val gradientStart: Color,
    val bottomBackground: Color,
    val stateBtn: Color,
    val lightGreen: Color,

    val background: Color,
    val backgroundVariant: Color,
    val surface: Color,
    val error: Color,
    val onPrimary: Color,
    val onSecondary: Color,
    val onBackground: Color,
    val orangeTopColor: Color,
    val thingStateColor: Color,
    val onSurface: Color,
    val onError: Color,
    val onErrorLight: Color,
    val onProgress: Color,
    val homeScreenGradientStart: Color,
    val promptBtnBackgroundColor: Color,
    val quickAction1: Color,
    val quickAction2: Color,
    val quickAction3: Color,
    val quickAction4: Color,
    val quickAction5: Color,
    val quickAction6: Color,
    val scrim: Color,
    val focus: Color,
    val secondaryDescription: Color,
    val greenStatusColor: Color,
    val redStatusColor: Color,
    val greyStatusColor : Color,
    val brush: Brush,
    val brushVariant: Brush,
    val sweepBrush: Brush,
    val homeScreenBrush: Brush,
    val disabledBtnBackgroundColor: Brush,
    val textLight: Color,
    val textBlack: Color,
    val buttonTxtColour: Color,


){

    /**
     * Recomputed on each read, so a copy() with a new scrim changes it too; for example, opaque
     * black becomes black at 32% opacity.
     */
    val scrimWithAlpha: Color get() = scrim.copy(alpha = 0.32f)

    /**
     * Arguments are positional and all are Color, so swapping two would compile but silently
     * switch their roles in the Material theme.
     */
    fun materialColors(): Colors = lightColors(
        primary,
        primaryVariant,
        secondary,
        secondaryVariant,
        this.background,
        this.surface,
        this.error,
        this.onPrimary,
        this.onSecondary,
        this.onBackground,
        this.onSurface,
        this.onError
    )
}
