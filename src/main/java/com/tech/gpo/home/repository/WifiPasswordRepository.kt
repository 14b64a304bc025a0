/*
 * Stores Wi-Fi passwords by SSID. Saving replaces any entry for that SSID, a lookup returns null
 * when none is stored, and delete removes the entry.
 */
package com.tech.gpo.home.repository

import com.tech.gpo.home.AppDatabase

class WifiPasswordRepository(database: AppDatabase) {

     private val wifiPasswordQueries = database.wifiPasswordQueries

     fun getPasswordBySsid(ssid: String): String? {
          return wifiPasswordQueries.selectWifiPasswordBySsid(ssid).executeAsOneOrNull()
     }

     fun savePassword(ssid: String, password: String) {
          wifiPasswordQueries.insertOrReplaceWifiPassword(ssid, password)
     }

     fun deletePassword(ssid: String) {
          wifiPasswordQueries.deleteWifiPasswordBySsid(ssid)
     }

}
