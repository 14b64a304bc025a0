/*
 * Wraps a two-argument interval adder as a one-argument callback that supplies the insertion index
 * itself.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

import androidx.compose.runtime.MutableIntState
import com.tech.gpo.home.domain.EditModeInterval

internal class AddIntervalAction(
    private val addInterval: (Int, EditModeInterval) -> Unit,
    private val selectedIndex: MutableIntState,
) : (EditModeInterval) -> Unit {
    /**
     * Reads intValue on each call, so later index changes are picked up.
     */
    override fun invoke(interval: EditModeInterval) =
        addInterval(selectedIndex.intValue, interval)
}
