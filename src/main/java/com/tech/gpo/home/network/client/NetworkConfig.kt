package com.tech.gpo.home.network.client

import com.tech.gpo.home.BuildKonfig
import io.ktor.client.plugins.logging.LogLevel

object NetworkConfig {
    val SERVER_URL: String = BuildKonfig.SERVER_URL
    /**
     * Points the app at a server on this machine: the JVM system property gpo.server.url, scheme
     * included (e.g. http://127.0.0.1:8080). Unset, as on a device, https/wss and SERVER_URL apply.
     */
    val LOCAL_SERVER_URL: String?
        get() = System.getProperty("gpo.server.url")
    val WEBSOCKET_URL: String
        get() = LOCAL_SERVER_URL?.replaceFirst("http", "ws") ?: "wss://$SERVER_URL"
    /**
     * LogLevel.ALL logs headers and bodies of every request and response.
     */
    val KTOR_LOG_LEVEL: LogLevel = LogLevel.ALL
}
