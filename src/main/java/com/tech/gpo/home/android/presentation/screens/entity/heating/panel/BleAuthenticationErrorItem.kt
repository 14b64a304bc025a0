/*
 * Holds a navigation callback. When invoked as a lazy-list item, it shows the BLE authentication
 * error alert and hands that callback to it.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tech.gpo.home.android.presentation.components.alerts.BleAuthenticationErrorAlert

internal class BleAuthenticationErrorItem(private val navigateToBlePinScreen: () -> Unit) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        BleAuthenticationErrorAlert(navigateToBlePinScreen)
    }
}
