/*
 * Registers the networking layer with Koin as singletons. One engine factory and one user-agent
 * config feed two Ktor clients. The first is a plain client that exists only inside the main
 * client's configuration, where it fetches tokens. The second is the authenticated client, which
 * is the sole HttpClient in the graph. The websocket service and every API class here receive that
 * same authenticated client. Application info, the authentication repository and the
 * authentication service are resolved from the Koin graph, so the modules that provide them must
 * be loaded together with this one.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.AuthenticationAPI
import com.tech.gpo.home.network.api.BuildingAPI
import com.tech.gpo.home.network.api.ChangePasswordAPI
import com.tech.gpo.home.network.api.ClaimOwnershipAPI
import com.tech.gpo.home.network.api.CommandAPI
import com.tech.gpo.home.network.api.GroupAPI
import com.tech.gpo.home.network.api.HierarchySynchronisationAPI
import com.tech.gpo.home.network.api.MetricsAPI
import com.tech.gpo.home.network.api.ModeAPI
import com.tech.gpo.home.network.api.ProfileAPI
import com.tech.gpo.home.network.api.ThingAPI
import com.tech.gpo.home.network.api.TimeZoneAPI
import com.tech.gpo.home.network.client.UserAgentConfig
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.network.client.configureClient
import com.tech.gpo.home.network.client.configureClientWithoutAuthentication
import com.tech.gpo.home.network.client.httpClientEngineFactory
import com.tech.gpo.home.repository.AuthenticationRepository
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import org.koin.dsl.module

fun networkModule() = module {
    // Declared with the config type argument but fetched below with a star projection; Koin keys
    // on the erased class, so both lookups hit this single.
    single<HttpClientEngineFactory<HttpClientEngineConfig>> {
        httpClientEngineFactory()
    }

    single {
        UserAgentConfig(
            applicationInfo = get()
        )
    }

    // Both clients share the engine factory, but only the returned authenticated client is bound,
    // so every get<HttpClient>() in this module yields it.
    single {
        // Separate client without authentication, used by the main client to obtain tokens
        val clientForAuthentication = HttpClient(engineFactory = get<HttpClientEngineFactory<*>>()) {
            configureClientWithoutAuthentication(
                userAgentConfig = get<UserAgentConfig>()
            )
        }

        HttpClient(engineFactory = get<HttpClientEngineFactory<*>>()) {
            configureClient(
                userAgentConfig = get<UserAgentConfig>(),
                authenticationRepository = get<AuthenticationRepository>(),
                clientForAuthentication = clientForAuthentication
            )
        }
    }
    
    single {
        WebsocketService(
            httpClient = get(),
            authenticationService = get()
        )
    }

    // Each API below is a singleton over that one client, so all of them share its user agent and
    // token handling.
    single {
        AuthenticationAPI(
            httpClient = get<HttpClient>()
        )
    }

    single {
        ThingAPI(
            httpClient = get<HttpClient>()
        )
    }
    
    single {
        ChangePasswordAPI(
            httpClient = get<HttpClient>()
        )
    }

    single {
        ClaimOwnershipAPI(
            httpClient = get<HttpClient>()
        )
    }
    
    single {
        GroupAPI(
            httpClient = get<HttpClient>()
        )
    }

    single {
        BuildingAPI(
            httpClient = get<HttpClient>()
        )
    }

    single {
        HierarchySynchronisationAPI(
            httpClient = get<HttpClient>()
        )
    }

    single {
        ModeAPI(
            httpClient = get<HttpClient>()
        )
    }

    single {
        CommandAPI(
            httpClient = get<HttpClient>()
        )
    }
    
    single {
        ProfileAPI(
            httpClient = get<HttpClient>()
        )
    }
    
    single {
        TimeZoneAPI(
            httpClient = get<HttpClient>()
        )
    }
    
    single {
        MetricsAPI(
            httpClient = get<HttpClient>()
        )
    }
}
