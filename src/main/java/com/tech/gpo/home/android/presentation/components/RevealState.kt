package com.tech.gpo.home.android.presentation.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver

/**
 * Opt-in is required because SwipeableState is an experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Stable
class RevealState(
    initialValue: RevealValue,
    confirmStateChange: (RevealValue) -> Boolean = { true },
) : SwipeableState<RevealValue>(
    initialValue = initialValue,
    confirmStateChange = confirmStateChange,
) {

    /**
     * The direction of the reveal, derived from the current offset when no swipe is in progress,
     * or `null` when the item is at rest.
     */
    val revealDirection: RevealDirection?
        get() = getDismissDirection(currentValue, targetValue) ?: when {
            // Fallback when the value pair gives no direction: an offset of exactly 0 means at
            // rest, positive reads as StartToEnd, negative as EndToStart.
            offset.value == 0f -> null
            offset.value > 0f -> RevealDirection.StartToEnd
            else -> RevealDirection.EndToStart
        }

    // The saver keeps only currentValue, so offset and any running swipe are lost.
    // confirmStateChange is not saved and must be passed again on restore.
    companion object {
        /**
         * The default [Saver] implementation for [RevealState].
         */

        fun Saver(
            confirmStateChange: (RevealValue) -> Boolean
        ) = Saver<RevealState, RevealValue>(
            save = { it.currentValue },
            restore = { RevealState(it, confirmStateChange) }
        )

    }
}
