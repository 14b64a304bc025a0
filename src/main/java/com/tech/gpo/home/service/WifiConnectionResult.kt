/*
 * Serializable outcome of a Wi-Fi connection attempt: success, wrong password or failure.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

@Serializable
enum class WifiConnectionResult {
    SUCCESS, WRONG_PASSWORD, FAILED
}
