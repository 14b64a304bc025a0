package com.tech.gpo.home.network.client

import com.tech.gpo.home.BuildKonfig
import io.ktor.client.plugins.logging.LogLevel

object NetworkConfig {
    val SERVER_URL: String = BuildKonfig.SERVER_URL
    /**
     * LogLevel.ALL logs headers and bodies of every request and response.
     */
    val KTOR_LOG_LEVEL: LogLevel = LogLevel.ALL
}
