package com.tech.gpo.home.android.presentation.screens.main.profile.content

import androidx.compose.runtime.Composable

// NavigationOptions content with every action left as a no-op.
internal val lambda1: @Composable () -> Unit = {
    NavigationOptions(
        true,
        {},
        {},
        {},
        {},
    )
}
