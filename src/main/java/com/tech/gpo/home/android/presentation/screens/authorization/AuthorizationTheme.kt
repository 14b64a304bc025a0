/*
 * Wraps authorization screens in a Material theme that uses the enclosing theme's secondary color
 * as primary and forces a white onSurface, then draws the content top-start in a full-screen box
 * filled with the custom main background.
 */
package com.tech.gpo.home.android.presentation.screens.authorization

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tech.gpo.home.android.presentation.ui.theme.customColors

@Composable
fun AuthorizationTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = MaterialTheme.colors.copy(
            primary = MaterialTheme.colors.secondary,
            onSurface = Color.White
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.customColors.mainBackground),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
