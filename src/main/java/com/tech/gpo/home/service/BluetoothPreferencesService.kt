/*
 * Reads and writes the Bluetooth-notifications flag kept in the shared Preferences store. The read
 * path picks a getter by the value's class, decoding JSON for other types, and treats a missing or
 * unreadable value as allowed. The write path stores false while holding the Preferences mutex. It
 * then pushes the new value into any state flow registered for the key so observers see the
 * change.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.repository.preferences.IsBluetoothNotificationsAllowed
import com.tech.gpo.home.repository.preferences.PreferenceKey
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.repository.preferences.PreferencesSerializationException
import com.tech.gpo.home.utils.json
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.reflect.KClass

class BluetoothPreferencesService(
  private val preferences: Preferences,
) {
  fun isBluetoothNotificationsAllowed(): Boolean {
    val key: PreferenceKey<Boolean> = IsBluetoothNotificationsAllowed
    // Fixed to Boolean, so the when below takes the getBoolean branch.
    val type: KClass<*> = Boolean::class
    // Primitive types are stored natively, anything else as JSON
    val value: Boolean? = when (type) {
      Boolean::class -> preferences.kmmPreferences.getBoolean(key.key) as Boolean?
      Int::class -> preferences.kmmPreferences.getInt(key.key) as Boolean?
      Long::class -> preferences.kmmPreferences.getLong(key.key) as Boolean?
      Float::class -> preferences.kmmPreferences.getFloat(key.key) as Boolean?
      String::class -> preferences.kmmPreferences.getString(key.key) as Boolean?
      else -> {
        val string = preferences.kmmPreferences.getString(key.key)
        if (string != null) {
          try {
            json.decodeFromString<Boolean>(string)
          } catch (e: Exception) {
            // Decode failures are reported to Sentry and treated as absent, so the default below
            // applies.
            SentryService.captureException(PreferencesSerializationException("Error deserializing value: $string", e))
            null
          }
        } else {
          null
        }
      }
    }
    // A missing value defaults to true, so notifications count as allowed until
    // disableBluetoothNotification stores false.
    return value ?: true
  }

  suspend fun disableBluetoothNotification() {
    val key: PreferenceKey<Boolean> = IsBluetoothNotificationsAllowed
    val value: Boolean = false
    // Writers holding the same mutex cannot run between the store write and the flow update.
    preferences.mutex.withLock {
      val type: KClass<*> = Boolean::class
      when (type) {
        Boolean::class -> preferences.kmmPreferences.putBoolean(key.key, value as Boolean)
        Int::class -> preferences.kmmPreferences.putInt(key.key, value as Int)
        Long::class -> preferences.kmmPreferences.putLong(key.key, value as Long)
        Float::class -> preferences.kmmPreferences.putFloat(key.key, value as Float)
        String::class -> preferences.kmmPreferences.putString(key.key, value as String)
        else -> {
          val string = try {
            json.encodeToString(value)
          } catch (e: Exception) {
            SentryService.captureException(PreferencesSerializationException("Error serializing value: $value", e))
            // On an encode failure the lambda returns early, so neither the store nor the flow
            // changes.
            return@withLock
          }
          preferences.kmmPreferences.putString(key.key, string)
        }
      }
      // If no flow is registered for the key, the ?. skips the update; otherwise its collectors
      // receive false.
      @Suppress("UNCHECKED_CAST")
      (preferences.flows[key.key] as MutableStateFlow<Any?>?)?.update { value }
    }
  }
}
