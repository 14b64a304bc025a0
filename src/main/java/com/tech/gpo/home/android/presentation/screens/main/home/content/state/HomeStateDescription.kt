/*
 * Contract for a state description that renders its own composable content.
 */
package com.tech.gpo.home.android.presentation.screens.main.home.content.state

import androidx.compose.runtime.Composable

interface HomeStateDescription {
    @Composable
    fun Content()
}
