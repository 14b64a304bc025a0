/*
 * Flips a shared Compose boolean state on each call, so successive invocations alternate its value
 * between true and false.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

import androidx.compose.runtime.MutableState

internal class ExpandedToggleAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        expanded.value = !expanded.value
    }
}
