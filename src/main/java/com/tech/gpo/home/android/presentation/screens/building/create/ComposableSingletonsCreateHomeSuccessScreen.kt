package com.tech.gpo.home.android.presentation.screens.building.create

import androidx.compose.runtime.Composable

// Composable content that emits nothing.
internal val lambda_1 = @Composable {}
