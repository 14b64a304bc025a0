/*
 * Ktor client plugin that sets the User-Agent header on outgoing requests, using text from a
 * UserAgentConfig that is handed over when the plugin is installed.
 */
package com.tech.gpo.home.network.client

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.util.AttributeKey

class CustomUserAgent private constructor(
    private val config: UserAgentConfig
) {
    companion object Plugin: HttpClientPlugin<UserAgentConfigBuilder, CustomUserAgent> {
        override val key: AttributeKey<CustomUserAgent> = AttributeKey("CustomUserAgent")

        /**
         * The install block must assign config; if it does not, prepare throws RuntimeException
         * right away.
         */
        override fun prepare(block: UserAgentConfigBuilder.() -> Unit): CustomUserAgent =
            CustomUserAgent(UserAgentConfigBuilder().apply(block).config ?: throw RuntimeException("User agent config not set up"))

        override fun install(plugin: CustomUserAgent, scope: HttpClient) {
            // userAgent is a getter, so it is rebuilt for each request, and a userId set later
            // appears in the requests that follow.
            scope.requestPipeline.intercept(HttpRequestPipeline.State){
                context.header(HttpHeaders.UserAgent, plugin.config.userAgent)
            }
        }
    }
}
