/*
 * Wraps a platform key-value store with typed reads and writes. Booleans, numbers and strings go
 * to matching store calls, and any other type is stored as a JSON string. Each key can also be
 * watched as a StateFlow, which is cached in a shared map. One mutex guards store writes and the
 * flow map, so a write and its flow update happen together. Construction and clear both write the
 * version constant, and clear keeps the flags listed as persistent.
 */
package com.tech.gpo.home.repository.preferences

import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.utils.json
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.serializer

class Preferences(val kmmPreferences: KMMPreferences) {

    val mutex = Mutex()

    /**
     * One flow per key, made on first request; writes, removals and clears only push values into
     * flows that already exist here.
     */
    val flows: MutableMap<String, MutableStateFlow<Any?>> = mutableMapOf()

    /**
     * Flags whose stored Boolean value survives clear.
     */
    private val persistentFlags: List<PreferenceKey<Boolean>> = listOf(
        IsFirstLaunch
    )

    init {
        val storedVersion = kmmPreferences.getInt(Version.key)

        // A missing stored version or one differing from the constant is overwritten with the
        // constant.
        if (storedVersion == null || version != storedVersion) {
            runBlocking {
                mutex.withLock {
                    kmmPreferences.putInt(Version.key, version)
                    flows[Version.key]?.update { version }
                }
            }
        }
    }

    /**
     * Missing keys give null; for non-primitive types, a string that fails to decode is reported
     * to Sentry and also gives null rather than throwing.
     */
    inline fun <reified T : Any> getPreference(key: PreferenceKey<T>): T? {
        return when (T::class) {
            Boolean::class -> kmmPreferences.getBoolean(key.key) as T?
            Int::class -> kmmPreferences.getInt(key.key) as T?
            Long::class -> kmmPreferences.getLong(key.key) as T?
            Float::class -> kmmPreferences.getFloat(key.key) as T?
            String::class -> kmmPreferences.getString(key.key) as T?
            else -> {
                val str = kmmPreferences.getString(key.key) ?: return null
                return try {
                    json.decodeFromString<T>(json.serializersModule.serializer(), str)
                } catch (e: Exception) {
                    SentryService.captureException(
                        PreferencesSerializationException(
                            "Error deserializing value: $str",
                            e
                        )
                    )
                    null
                }
            }
        }
    }

    internal inline fun <reified T : Any> getPreferenceAsFlow(key: PreferenceKey<T>): StateFlow<T?> {
        // Blocks the calling thread until the mutex is free.
        return runBlocking {
            mutex.withLock {
                // The initial value is read from the store only when the key has no flow yet;
                // later calls return the same flow.
                flows.getOrPut(key.key) { MutableStateFlow(getPreference(key)) } as StateFlow<T?>
            }
        }
    }

    suspend inline fun <reified T : Any> setPreference(key: PreferenceKey<T>, value: T) {
        mutex.withLock {
            when (T::class) {
                Boolean::class -> kmmPreferences.putBoolean(key.key, value as Boolean)
                Int::class -> kmmPreferences.putInt(key.key, value as Int)
                Long::class -> kmmPreferences.putLong(key.key, value as Long)
                Float::class -> kmmPreferences.putFloat(key.key, value as Float)
                String::class -> kmmPreferences.putString(key.key, value as String)
                else -> {
                    // Anything not matched above is encoded with the JSON serializer for T; the
                    // early return leaves both the store and the flow untouched.
                    val serializedString = try {
                        json.encodeToString(
                            json.serializersModule.serializer(),
                            value
                        )
                    } catch (e: Exception) {
                        SentryService.captureException(
                            PreferencesSerializationException(
                                "Error serializing value: $value",
                                e
                            )
                        )
                        // The flow keeps its old value when the value can't be serialized
                        return
                    }
                    kmmPreferences.putString(key.key, serializedString)
                }
            }
            // Runs only after the store write, so the flow never shows a value that was not
            // stored.
            flows[key.key]?.update { value }
        }
    }

    internal suspend inline fun <T : Any> removePreference(key: PreferenceKey<T>) {
        mutex.withLock {
            kmmPreferences.remove(key.key)
            flows[key.key]?.update { null }
        }
    }

    internal suspend fun clear() {
        // Store persistent values
        val persistentValues = persistentFlags.associateWith {
            kmmPreferences.getBoolean(it.key)
        }

        // Clear all preferences and flows
        mutex.withLock {
            kmmPreferences.clear()
            // This also nulls the version flow, which the next block sets again.
            flows.values.forEach { it.update { null } }
        }

        // Restore version
        mutex.withLock {
            kmmPreferences.putInt(Version.key, version)
            flows[Version.key]?.update { version }
        }

        // Restore persistent values
        persistentValues.forEach { (key, value) ->
            if (value != null) {
                mutex.withLock {
                    kmmPreferences.putBoolean(key.key, value)
                    flows[key.key]?.update { value }
                }
            }
        }
    }

    companion object {
        /**
         * Written to the store on construction and after every clear.
         */
        private const val version = 1
    }
}
