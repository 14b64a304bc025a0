/*
 * Renders nullable temperatures as rounded degree text or a placeholder.
 */
package com.tech.gpo.home.android.presentation.components.entity.display.value

import kotlin.math.roundToInt

fun Float?.roundToIntWithCelsius(default: String = "-") =
    this?.let {
        // -100 or below also yields the default.
        if (this <= -100) default
        else "${roundToInt()}°"
    } ?: default
