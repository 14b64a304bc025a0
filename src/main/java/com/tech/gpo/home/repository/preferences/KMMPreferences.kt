/*
 * Wraps an encrypted SharedPreferences file behind get, put, remove and clear calls keyed by plain
 * strings. The master key is built first and then used to open the file, so the order of the two
 * fields matters. Every write goes through one helper that opens an editor, runs the change and
 * applies it. The numeric and boolean reads check whether the key is present, so a missing entry
 * comes back as null instead of the platform default.
 */
package com.tech.gpo.home.repository.preferences

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class KMMPreferences(
    context: Context
) {
    /**
     * Declared before sharedPref because property initializers run in order, and create() below
     * needs this key.
     */
    private val masterKey = MasterKey
        .Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Key names are encrypted with AES256-SIV and values with AES256-GCM.
     */
    private val sharedPref = EncryptedSharedPreferences.create(
        context,
        ENCRYPTED_PREFERENCES_FILE,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    private fun editSharedPref(action: SharedPreferences.Editor.() -> Unit) {
        with(sharedPref.edit()) {
            action()
            // apply() writes to disk in the background without blocking, and later reads in this
            // process see the change at once.
            apply()
        }
    }

    fun remove(key: String) {
        editSharedPref { remove(key) }
    }

    fun clear() {
        editSharedPref { clear() }
    }

    // The numeric and boolean getters return null when the key is absent.
    fun getBoolean(key: String): Boolean? {
        val value = sharedPref.getBoolean(key, false)
        // A stored false and a missing key both read as false above, so only the presence check
        // can tell them apart.
        return if (key !in sharedPref) null else value
    }

    fun getInt(key: String): Int? {
        val value = sharedPref.getInt(key, 0)
        return if (key !in sharedPref) null else value
    }

    fun getLong(key: String): Long? {
        val value = sharedPref.getLong(key, 0L)
        return if (key !in sharedPref) null else value
    }

    fun getFloat(key: String): Float? {
        val value = sharedPref.getFloat(key, 0f)
        return if (key !in sharedPref) null else value
    }

    fun getString(key: String): String? {
        // A missing key already yields null here, so no presence check is needed.
        return sharedPref.getString(key, null)
    }

    fun putBoolean(key: String, value: Boolean) {
        editSharedPref { putBoolean(key, value) }
    }

    fun putInt(key: String, value: Int) {
        editSharedPref { putInt(key, value) }
    }

    fun putLong(key: String, value: Long) {
        editSharedPref { putLong(key, value) }
    }

    fun putFloat(key: String, value: Float) {
        editSharedPref { putFloat(key, value) }
    }

    fun putString(key: String, value: String) {
        editSharedPref { putString(key, value) }
    }

    companion object {
        private const val ENCRYPTED_PREFERENCES_FILE = "encrypted_shared_prefs"
    }
}
