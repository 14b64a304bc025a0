/*
 * Stores and looks up a token per device serial through the generated deviceAuthenticationQueries.
 */
package com.tech.gpo.home.repository

import com.tech.gpo.home.AppDatabase

class DeviceAuthenticationRepository(
    database: AppDatabase
) {

    private val deviceAuthenticationQueries = database.deviceAuthenticationQueries

    /**
     * The mapper keeps only the token column. executeAsOneOrNull gives null when no row matches
     * and throws if several match.
     */
    fun getTokenBySerial(serial: String): String? {
        return deviceAuthenticationQueries
            .selectDeviceAuthenticationBySerial(serial) { _, token -> token }
            .executeAsOneOrNull()
    }

    fun saveToken(serial: String, token: String) {
        deviceAuthenticationQueries
            .insertOrReplaceDeviceAuthentication(
                serial = serial,
                token = token
            )
    }

}
