/*
 * Boolean preference key recording whether Bluetooth notifications are allowed.
 */
package com.tech.gpo.home.repository.preferences

object IsBluetoothNotificationsAllowed : BooleanPreferenceKey("is-bluetooth-notifications-allowed")
