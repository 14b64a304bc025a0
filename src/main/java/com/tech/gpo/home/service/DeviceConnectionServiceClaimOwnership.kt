package com.tech.gpo.home.service

internal suspend fun DeviceConnectionService.claimOwnership(serial: String) {
    // Only step taken is setting the thing's time zone.
    timeZoneService.setThingTimeZone(serial)
}
