package com.tech.gpo.home.android.presentation.screens.device.add.search

/**
 * Hands a bar button's click to the navigation callback given at construction.
 */
internal class NavigationHandler(
    private val onNavigate: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onNavigate()
    }
}
