package com.tech.gpo.home.utils

import kotlinx.serialization.json.Json

/**
 * The one Json instance for the backend, the devices, the database columns and the preferences.
 * Keys a class does not know are skipped, and default values are written out.
 */
val json: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}
