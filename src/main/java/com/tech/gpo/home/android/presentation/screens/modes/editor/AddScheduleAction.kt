/*
 * Wraps an add-schedule callback as a function object and forwards each call to it unchanged.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

internal class AddScheduleAction(
    private val addSchedule: () -> Unit,
) : () -> Unit {
    override fun invoke() { addSchedule() }
}
