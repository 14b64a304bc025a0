/*
 * Returns Ktor's OkHttp engine factory, typed as the general engine factory interface.
 */
package com.tech.gpo.home.network.client

import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp

fun httpClientEngineFactory(): HttpClientEngineFactory<HttpClientEngineConfig> {
    return OkHttp
}
