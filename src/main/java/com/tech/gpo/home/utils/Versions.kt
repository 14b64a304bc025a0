/*
 * Lists features with the minimum firmware version each one needs; a null firmware version
 * supports none of them.
 */
package com.tech.gpo.home.utils

enum class Versions(
    private val minSupportedFirmwareVersion: String,
) {
    CLAIM_OWNERSHIP_V2("0.3.0");

    fun isSupportedByVersion(firmwareVersion: String?): Boolean {
        return firmwareVersion != null && compareVersions(
            firmwareVersion,
            minSupportedFirmwareVersion
        ) >= 0
    }
}
