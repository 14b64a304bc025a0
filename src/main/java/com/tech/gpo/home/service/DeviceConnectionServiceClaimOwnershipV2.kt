package com.tech.gpo.home.service

internal suspend fun DeviceConnectionService.claimOwnershipV2(serial: String) {
    // Same body as claimOwnership: only the time zone is set.
    timeZoneService.setThingTimeZone(serial)
}
