package com.tech.gpo.home.android.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors

/**
 * The start destination: the logo on the app background, shown until the token check in
 * Navigation replaces it with home or authorization.
 */
@Composable
fun SplashScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.customColors.mainBackground),
        contentAlignment = Alignment.Center,
    ) {
        Image(drawable = Drawable.GpoLogo)
    }
}
