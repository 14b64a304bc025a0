/*
 * Holds a composable lambda that shows the localized panel surface temperature label, read through
 * stringMResource from the MR strings.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

val changePanelSurfaceScreenLambda1: @Composable () -> Unit = { Text(text = stringMResource(MR.strings.panel_surface_temperature)) }
