/*
 * Exposes the view model's savePassword as a bound property reference, so setters built from it
 * write straight to that view model.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password.WifiInputPasswordViewModel
import kotlin.reflect.KMutableProperty0

fun savePasswordProperty(viewModel: WifiInputPasswordViewModel): KMutableProperty0<Boolean> {
    return viewModel::savePassword
}
