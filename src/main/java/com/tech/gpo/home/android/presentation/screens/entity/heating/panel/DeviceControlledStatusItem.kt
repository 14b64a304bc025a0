/*
 * Renders one lazy-list status line that joins a localized message with the name of the
 * controlling group.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ParentStatusInfo

internal class DeviceControlledStatusItem(private val groupName: String) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val deviceControlledByGroupText = stringResource(MR.strings.device_is_controlled.resourceId)
        // A single space separates the two parts; for a group named Kitchen, the line is the
        // resource text, then a space, then Kitchen.
        ParentStatusInfo(text = "$deviceControlledByGroupText $groupName")
    }
}
