/*
 * Composable list item that shows the building alert status only when built with hasAlert set to
 * true.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.AlertStatus

internal class HeatingPanelGroupAlertStatusItem(private val hasAlert: Boolean) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // When hasAlert is false the item emits no UI at all, so callers can always add it to the
        // list.
        if (hasAlert) AlertStatus(MR.strings.building_alert.resourceId)
    }
}
