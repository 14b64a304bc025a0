package com.tech.gpo.home.network.client

import com.tech.gpo.home.network.error.handleHttpResponseException
import com.tech.gpo.home.repository.AuthenticationRepository
import com.tech.gpo.home.service.TokenInfo
import com.tech.gpo.home.utils.json as serializationJson
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.takeFrom
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.CancellationException

fun <T : HttpClientEngineConfig> HttpClientConfig<T>.configureClient(
    userAgentConfig: UserAgentConfig,
    authenticationRepository: AuthenticationRepository,
    clientForAuthentication: HttpClient
) {
    // The base setup is shared with configureClientWithoutAuthentication; only error handling and
    // Auth are added on top of it here.
    configureClientWithoutAuthentication(userAgentConfig)
    configureErrorHandling(authenticationRepository)
    installAuthFeature(authenticationRepository, clientForAuthentication)
}

fun <T : HttpClientEngineConfig> HttpClientConfig<T>.configureClientWithoutAuthentication(
    userAgentConfig: UserAgentConfig
) {
    configureLogging()
    configureJson()
    configureDefaultRequest()
    configureWebsockets()
    configureUserAgent(userAgentConfig)
}

/**
 * Configures global settings and response validator.
 */
private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.configureErrorHandling(
    authenticationRepository: AuthenticationRepository
) {
    // Enable default error handling to automatically throw exceptions for non-successful HTTP responses
    expectSuccess = true
    HttpResponseValidator {
        handleResponseExceptionWithRequest { exception, _ ->
            handleHttpResponseException(exception, authenticationRepository)
        }
    }
}

/**
 * Configure logging plugin
 * @see [NetworkConfig.KTOR_LOG_LEVEL]
 */
private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.configureLogging() {
    install(Logging) {
        logger = Logger.DEFAULT
        level = NetworkConfig.KTOR_LOG_LEVEL
    }
}

/**
 * Configure Json serialization and content negotiation
 * @see [serializationJson]
 */
private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.configureJson() {
    install(ContentNegotiation) {
        json(serializationJson)
    }
}

/**
 * Configure default request settings, including base URL.
 */
private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.configureDefaultRequest() {
    defaultRequest {
        url {
            protocol = URLProtocol.HTTPS
            host = NetworkConfig.SERVER_URL
            NetworkConfig.LOCAL_SERVER_URL?.let { takeFrom(it) }
        }
    }
}

/**
 * Install WebSocket support.
 */
private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.configureWebsockets() {
    install(WebSockets)
}

/**
 * Configure the user agent sent with requests.
 */
private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.configureUserAgent(config: UserAgentConfig) {
    install(CustomUserAgent) {
        this.config = config
    }
}

/**
 * Configures the authentication settings for the HTTP client using the Bearer authentication scheme.
 *
 * The client is configured to:
 * - Load tokens using [getTokens].
 * - Attempt to refresh tokens using a separate [clientForAuthentication] instance, which
 *   is configured without authentication to avoid circular dependencies.
 */
private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.installAuthFeature(
    authenticationRepository: AuthenticationRepository,
    clientForAuthentication: HttpClient
) {
    install(Auth) {
        bearer {
            loadTokens {
                authenticationRepository.getTokens()
            }
            refreshTokens {
                val oldTokens = oldTokens
                // A null oldTokens also lands here, because a null access token counts as
                // null-or-empty. The repository may already hold tokens saved elsewhere, so the
                // refresh endpoint is skipped.
                if (oldTokens?.accessToken.isNullOrEmpty()) {
                    // No previous access token: take the latest cached tokens
                    return@refreshTokens authenticationRepository.getTokens()
                }

                // Unauthenticated cannot use refresh API
                if (authenticationRepository.isVirtualUser()) {
                    // Returning null makes the refresh count as failed, so the unauthorized
                    // response is not retried with new tokens.
                    return@refreshTokens null
                }

                // clientForAuthentication is used so the refresh request does not pass back
                // through this Auth plugin's refreshTokens.
                tryRefreshTokens(clientForAuthentication, authenticationRepository, oldTokens)
            }
        }
    }
}

/**
 * Attempts to refresh the authentication tokens using the provided HTTP client.
 *
 * Step 1: First, make sure we have a refresh token; if not, return null early.
 * Step 2: Then try calling the refresh endpoint to get a fresh token pair.
 * Step 3: If the API responds successfully, parse the returned JSON into `TokenInfo`.
 * Step 4: Save the new tokens through [authenticationRepository].
 * Step 5: Wrap them into a BearerTokens object for Ktor.
 * If the request fails, return null.
 *
 * @param client An HTTP client that should be configured without authentication to avoid circular dependencies.
 *               This instance is used to perform the request to refresh the tokens.
 * @param authenticationRepository An instance of AuthenticationRepository for cache token
 * @param oldTokens The previous bearer tokens to refresh, which may include the access token and refresh token.
 * @return A BearerTokens object containing the new access and refresh tokens if the refresh was successful,
 *         or null if the token refresh failed or no refresh token was available.
 */
private suspend fun tryRefreshTokens(
    client: HttpClient,
    authenticationRepository: AuthenticationRepository,
    oldTokens: BearerTokens?,
): BearerTokens? {
    // This null check keeps a direct call safe and lets oldTokens be smart-cast below.
    if (oldTokens == null) return null

    val refreshToken = oldTokens.refreshToken ?: return null
    val newTokens = try {
        // The relative path depends on the client's default request setting the HTTPS protocol and
        // host.
        client.post("/api/authenticate/refresh") {
            contentType(ContentType.Application.Json)
            setBody(refreshToken)
        }.body<TokenInfo>()
    } catch (e: CancellationException) {
        // The Throwable catch below would otherwise swallow coroutine cancellation and report it
        // as a failed refresh, so cancellation is rethrown first.
        throw e // Propagate cancellation
    } catch (e: Throwable) {
        // There was some other error with refreshing tokens
        return null
    }

    // Tokens are saved before returning so that a later loadTokens, for example after
    // clearAuthenticationToken, yields this new pair.
    authenticationRepository.saveTokens(newTokens)
    return BearerTokens(newTokens.accessToken, newTokens.refreshToken)
}

/**
 * Retrieves the current bearer tokens from the cached access and refresh tokens.
 *
 * Returns null if no access token is cached.
 */
private fun AuthenticationRepository.getTokens(): BearerTokens? {
    val cachedToken = getAccessToken()
    // With no cached access token, null is returned, so no bearer token is attached until one is
    // saved.
    return if (cachedToken != null) {
        BearerTokens(cachedToken, getRefreshToken() ?: "")
    } else {
        null
    }
}

/**
 * Clears the authentication token from the underlying bearer authentication provider
 * configured for this client.
 *
 * Step 1: We locate the installed BearerAuthProvider if it exists.
 * Step 2: If found, we clear the cached token inside that provider.
 * Step 3: Subsequent requests will not attach a bearer token until it's re-established via loadTokens().
 */
fun HttpClient.clearAuthenticationToken() {
    // On a client without Auth, such as the one used for refreshing, the list is empty and
    // nothing is cleared.
    val bearerAuthProvider = authProviders
        .filterIsInstance<BearerAuthProvider>()
        .firstOrNull()

    // After clearToken the provider calls loadTokens again on the next request, so the
    // repository's cached tokens become the source.
    bearerAuthProvider?.clearToken()
}
