package com.tech.gpo.home.android.utils

import androidx.compose.runtime.MutableState

/**
 * Sets [indicator] to true, then executes [block] and finally sets [indicator] to false (even if an exception occured)
 */
inline fun <R> executeWithLoadingIndicator(indicator: MutableState<Boolean>, block: () -> R): R {
    // Not counted: with overlapping calls, the first to finish clears the indicator for all.
    indicator.value = true
    try {
        return block()
    } finally {
        indicator.value = false
    }
}
