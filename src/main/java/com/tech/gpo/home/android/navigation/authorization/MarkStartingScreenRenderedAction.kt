/*
 * Callable action that tells the main view model the starting screen has been rendered.
 */
package com.tech.gpo.home.android.navigation.authorization

import com.tech.gpo.home.android.navigation.MainViewModel

internal class MarkStartingScreenRenderedAction(
    private val mainViewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        mainViewModel.setStartingScreenRendered()
    }
}
