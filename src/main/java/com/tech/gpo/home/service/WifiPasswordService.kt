/*
 * Passes Wi-Fi password lookup, saving and deletion, keyed by SSID, straight to the repository
 * without adding any logic of its own.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.repository.WifiPasswordRepository

class WifiPasswordService(private val wifiPasswordRepository: WifiPasswordRepository) {
    fun getPassword(ssid: String): String? {
        return wifiPasswordRepository.getPasswordBySsid(ssid)
    }

    fun savePassword(ssid: String, password: String) {
        wifiPasswordRepository.savePassword(ssid, password)
    }

    fun deletePassword(ssid: String) {
        wifiPasswordRepository.deletePassword(ssid)
    }
}
