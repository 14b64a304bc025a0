/*
 * Callback bound to one list state and item index; each call launches the animated scroll in the
 * given scope and returns at once.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollToItemAction(
    private val coroutineScope: CoroutineScope,
    private val scrollState: LazyListState,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        // launch is needed because the scroll suspends while invoke does not.
        coroutineScope.launch {
            scrollState.animateScrollToItem(index = index)
        }
    }

}
