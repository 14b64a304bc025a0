/*
 * Composable placeholder for a navigation destination that draws no UI.
 */
package com.tech.gpo.home.android.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * The suppression covers both parameters, which the empty body never reads.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun NavigationContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // Renders nothing for this destination.
}
