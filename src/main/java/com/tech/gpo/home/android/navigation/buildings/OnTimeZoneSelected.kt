/*
 * Passes only the zone id of a chosen time zone to the view model's updateTimeZone and ignores the
 * rest of the TimeZoneInfo object.
 */
package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.presentation.screens.building.settings.timeZone.ChangeTimeZoneViewModel
import com.tech.gpo.home.service.TimeZoneInfo

internal class OnTimeZoneSelected(
    private val viewModel: ChangeTimeZoneViewModel,
) : (TimeZoneInfo) -> Unit {
    override fun invoke(newTimeZone: TimeZoneInfo) {
        viewModel.updateTimeZone(timeZone = newTimeZone.zoneId)
    }
}
