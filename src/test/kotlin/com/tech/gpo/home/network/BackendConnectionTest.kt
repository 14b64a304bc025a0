/*
 * Starts BackendStandIn and Koin for each test, with networkModule pointed at the backend through
 * the gpo.server.url system property. A small extra module supplies the app info, the
 * authentication repository and the authentication service. The signUp helper runs sign-up, code
 * confirmation and sign-in over AuthenticationAPI and stores the tokens in the repository, which
 * later calls then use. One test checks that the hierarchy reflects backend state and that an
 * expired access token is refreshed. The other claims a panel, subscribes over the websocket and
 * waits for an uploaded configuration to arrive.
 */
package com.tech.gpo.home.network

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tech.gpo.home.di.networkModule
import com.tech.gpo.home.network.api.AuthenticationAPI
import com.tech.gpo.home.network.api.BuildingAPI
import com.tech.gpo.home.network.api.ClaimOwnershipAPI
import com.tech.gpo.home.network.api.ConfigurationUploadResult
import com.tech.gpo.home.network.api.CreateBuildingDTO
import com.tech.gpo.home.network.api.HierarchySynchronisationAPI
import com.tech.gpo.home.network.api.ThingAPI
import com.tech.gpo.home.network.api.toSignUpNetworkDTO
import com.tech.gpo.home.network.client.ThingWebsocketRecipient
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.network.client.WebsocketTopic
import com.tech.gpo.home.repository.AuthenticationRepository
import com.tech.gpo.home.repository.preferences.KMMPreferences
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.CodeType
import com.tech.gpo.home.service.SignInDTO
import com.tech.gpo.home.service.SignUpDTO
import com.tech.gpo.home.service.communication.command.BuildingRecipient
import com.tech.gpo.home.utils.ApplicationInfo
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.TimeZone
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn
import standin.backend.BackendState
import standin.keystore.installAndroidKeyStore

/** The backend connection as networkModule builds it (B11, B3, B4) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendConnectionTest {
    private lateinit var backend: BackendStandIn
    private lateinit var koin: Koin

    @Before
    fun start() {
        // The key store is installed before Koin can build the preferences for
        // AuthenticationRepository.
        installAndroidKeyStore()
        backend = BackendStandIn.start()
        // Set before Koin starts, so the network module built below finds the backend's address.
        System.setProperty("gpo.server.url", backend.url)
        val context: Context = ApplicationProvider.getApplicationContext()
        koin = startKoin {
            modules(networkModule(), module {
                single { ApplicationInfo(context) }
                single { AuthenticationRepository(Preferences(KMMPreferences(context))) }
                // Its three constructor arguments are resolved from the definitions above and from
                // networkModule.
                single { AuthenticationService(get(), get(), get()) }
            })
        }.koin
    }

    @After
    fun stop() {
        // Koin is started globally, so it has to be stopped for the next test's startKoin to
        // succeed; the property is cleared last so no later test reaches the stopped backend.
        stopKoin()
        backend.stop()
        System.clearProperty("gpo.server.url")
    }

    /** Sign-up with the e-mail code, then sign-in; the tokens are kept as the app keeps them. */
    private suspend fun signUp(email: String): AuthenticationRepository {
        val api = koin.get<AuthenticationAPI>()
        api.signUp(SignUpDTO("Ann Lee", email, "secret1").toSignUpNetworkDTO("en", TimeZone.UTC)).getOrThrow()
        // The confirmation code is read back from the backend, which records the last code sent to
        // each e-mail.
        api.confirmCode(CodeType.END_USER_CREATION, backend.lastCodeFor(email)!!, email).getOrThrow()
        // The tokens go into the single repository Koin holds, so later calls resolved through
        // Koin in the same test see them.
        return koin.get<AuthenticationRepository>().apply { saveTokens(api.signIn(SignInDTO(email, "secret1", true)).getOrThrow()) }
    }

    @Test
    fun hierarchyComesFromBackendStateAndExpiredTokenIsRefreshed() = runBlocking {
        val repository = signUp("bob@example.com")
        // The backend gives a new account a building named Home, so Cabin comes second in the
        // hierarchy.
        koin.get<BuildingAPI>().createBuilding(CreateBuildingDTO(name = "Cabin", timeZone = "Europe/Oslo")).getOrThrow()
        val expired = repository.getAccessToken()
        // The tokens are expired after the current one is captured, so the hierarchy call can only
        // succeed by refreshing, which the final inequality confirms.
        backend.expireAccessTokens()

        val hierarchy = koin.get<HierarchySynchronisationAPI>().getHierarchy().getOrThrow()
        assertEquals(listOf("Home", "Cabin"), hierarchy.buildings.map { it.name })
        assertEquals("Europe/Oslo", hierarchy.buildings[1].configuration.timezone)
        // Mode id 0 is expected among the modes even though this account created none.
        assertTrue(hierarchy.modes.any { it.id == 0 })
        assertNotEquals(expired, repository.getAccessToken())
    }

    @Test
    fun websocketReceivesThingConfigurationAfterUpload() = runBlocking {
        signUp("cid@example.com")
        val serial = "GPO00000042"
        val home = koin.get<HierarchySynchronisationAPI>().getHierarchy().getOrThrow().buildings.single()
        // The ownership code is derived from the serial by the backend's own rule, and the panel
        // is claimed into the account's single Home building.
        koin.get<ClaimOwnershipAPI>().sendOwnershipCode(BackendState.ownershipCode(serial), serial, BuildingRecipient(home.id), true).getOrThrow()

        val websocketService = koin.get<WebsocketService>()
        // The subscription starts on the IO dispatcher before anything is uploaded, which leaves
        // the runBlocking thread free for the loops below.
        val received = async(Dispatchers.IO) { websocketService.subscribe(WebsocketTopic.THING_CONFIGURATION).first() }
        // Polls every 100 ms until the backend sees this user's session, failing after 20 s.
        withTimeout(20.seconds) { while (!backend.isConnected("cid@example.com")) delay(100) }
        val configuration = Json.parseToJsonElement("""{"configuration":{"thingConfig":{"version":3},"static":{"state":{"state_on":true}}}}""")
        // The session counts as connected at its first subscription: the upload repeats until this topic's message comes.
        val message = withTimeout(10.seconds) {
            while (!received.isCompleted) {
                // Every repeated upload must still report SUCCESS, not only the one whose message
                // arrives.
                assertEquals(ConfigurationUploadResult.SUCCESS, koin.get<ThingAPI>().uploadThingConfiguration(serial, configuration))
                delay(500)
            }
            received.await()
        }
        // The message is addressed to the panel's serial, and its body is exactly the uploaded
        // JSON.
        assertEquals(serial, ThingWebsocketRecipient.parseRecipientId(message).getOrThrow())
        assertEquals(configuration, Json.parseToJsonElement(message.bodyAsText).jsonObject)
    }
}
