/*
 * Wraps an interval-deletion callback and its index as a parameterless function.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

internal class DeleteIntervalAction(
    private val onClickDeleteInterval: (index: Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onClickDeleteInterval(index)
}
