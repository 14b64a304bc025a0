/*
 * Enumerates the four possible results of a configuration upload.
 */
package com.tech.gpo.home.network.api

enum class ConfigurationUploadResult {
    SUCCESS,
    NO_ACCESS,
    INVALID_CONFIGURATION,
    UNKNOWN_ERROR
}
