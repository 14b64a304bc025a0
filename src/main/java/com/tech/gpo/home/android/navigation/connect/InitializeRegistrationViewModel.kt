/*
 * Calls viewModel.initialize() once, when this composable first enters composition, from inside a
 * coroutine-scoped effect.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess.RegistrationSuccessViewModel

@Composable
internal fun InitializeRegistrationViewModel(viewModel: RegistrationSuccessViewModel) {
    // Keyed on Unit, so recomposition never relaunches the effect, even when a different viewModel
    // is passed in.
    LaunchedEffect(Unit) { viewModel.initialize() }
}
