package com.tech.gpo.home.android.navigation.authorization

import com.tech.gpo.home.android.navigation.MainViewModel

/**
 * Tracks the initial render of the starting destination.
 */
class MarkStartingScreenRendered(
    private val mainViewModel: MainViewModel
) : () -> Unit {

    /**
     * Marks the starting screen as rendered in the main view model.
     */
    override fun invoke() {
        // Forwards each call to the main view model without keeping any state of its own, so
        // repeated calls all reach the view model.
        mainViewModel.setStartingScreenRendered()
    }
}
