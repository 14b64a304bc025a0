/*
 * Runs the started app through AppTest against the backend and checks jobs it does without user
 * input: hierarchy synchronisation, a building timer firing, the command progress indicator and
 * sign-out on a refused request. Start-up routing gets a class of its own. Backend state is
 * changed only inside synchronized(backend.state), and app objects come from the global Koin
 * context through the local get helper. The progress test points gpo.server.url at a port that
 * never answers and afterwards points it back at the backend.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.AppTest
import com.tech.gpo.home.repository.AuthenticationRepository
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingControlService
import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import standin.backend.BackendState

/** The jobs the started app runs by itself (B3, B9, B11, B15) against the backend stand-in. */
class BackgroundJobsTest : AppTest() {
    /**
     * Looks a dependency up in the app's global Koin context, so the test sees the instances the
     * running app uses.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test
    fun `B3 synchronises the hierarchy at sign-in and on a hierarchy update message`() {
        val account = account("b3@example.com")
        synchronized(backend.state) {
            backend.state.thingBySerial("GPO00000301").apply {
                // The panel is assigned before sign-in, so the first synchronisation already
                // brings it.
                name = "Kitchen panel"; ownerId = account.id; buildingId = backend.state.buildings.single { it.ownerId == account.id }.id
            }
        }
        signIn(account.email)
        waitFor("Kitchen panel")
        // The hierarchy update can only reach the app over an open websocket, so the claim waits
        // for one.
        waitUntil("websocket") { backend.isConnected(account.email) }

        // Another phone of the same user claims a panel: the backend sends /hierarchy/update.
        val (token, home) = synchronized(backend.state) {
            // A separate id_token for the same account acts as the other phone.
            backend.state.issueTokens(account)["id_token"]!!.jsonPrimitive.content to backend.state.buildings.single { it.ownerId == account.id }.id
        }
        val claim = buildJsonObject {
            put("serial", "GPO00000302"); put("code", BackendState.ownershipCode("GPO00000302")); put("reassignable", true)
            put("recipient", buildJsonObject { put("type", "BUILDING"); put("id", home) })
        }
        val response = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI("${backend.url}/api/enduser/v1/claim-ownership"))
                .header("Authorization", "Bearer $token").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(claim.toString())).build(),
            HttpResponse.BodyHandlers.ofString()
        )
        assertEquals(200, response.statusCode())
        // The second panel shows up by its serial after the resynchronisation, and the first one
        // is still on screen.
        waitFor("GPO00000302")
        assertTrue(shows("Kitchen panel"))
    }

    @Test
    fun `B9 a building timer that runs out turns the building off locally`() {
        val account = account("b9@example.com")
        // The timer starts ten seconds ago and lasts 30, so it ends 20 seconds from now: start end
        // minus 30, plus 30.
        val end = System.currentTimeMillis() / 1000 + 20
        synchronized(backend.state) {
            backend.state.buildings.single { it.ownerId == account.id }.config["timer"] = JsonObject(mapOf(
                "startTime" to JsonPrimitive(end - 30), "duration" to JsonPrimitive(30), "active" to JsonPrimitive(true),
                "finalAction" to buildJsonObject { put("type", "STATE"); put("state_on", false) },
            ))
        }
        signIn(account.email)
        fun home() = get<BuildingBasicService>().buildings.value.single().building.configuration
        waitUntil("the synchronised timer") { home().timer.isActive }
        // The building is still on while the timer runs; the final action is what turns it off.
        assertEquals(true, home().stateOn)

        // It fires once: off, and the timer is reset.
        waitUntil("the timer fired", timeoutMillis = 30000) { home().stateOn == false && !home().timer.isActiveInDTO }
    }

    @Test
    fun `B15 the progress indicator is on while a command takes longer than 200 ms`() {
        val account = account("b15@example.com")
        synchronized(backend.state) {
            backend.state.thingBySerial("GPO00001501").apply { ownerId = account.id; buildingId = backend.state.buildings.single { it.ownerId == account.id }.id }
        }
        signIn(account.email)
        val thing = get<ThingBasicService>().things.value.single()

        // A backend that takes the command and never answers: the call runs until its 5 s timeout.
        ServerSocket(0).use { silent ->
            System.setProperty("gpo.server.url", "http://127.0.0.1:${silent.localPort}")
            get<ThingControlService>().updateThingState(thing.id, false)
            // The indicator must come on and then go off again once the call gives up.
            waitUntil("progress shown") { CommandProgressMonitorService.commandsInProgress.value }
            waitUntil("progress gone") { !CommandProgressMonitorService.commandsInProgress.value }
        }
        // Back to the backend so the next test reaches it.
        System.setProperty("gpo.server.url", backend.url)
    }

    @Test
    fun `B11 a request refused with 401 signs out`() {
        val account = account("b11@example.com")
        signIn(account.email)
        // Removing the account's tokens in the backend makes its next request fail with 401.
        synchronized(backend.state) { backend.state.tokens.values.removeAll { it.userId == account.id } }

        // Synchronising by hand makes the app send a request with the revoked token.
        HierarchySynchronisationService.synchroniseHierarchy()
        waitFor("Sign in")
        // The sign-out also deleted the stored access token.
        assertNull(get<AuthenticationRepository>().getAccessToken())
        // Signed in again: a sandbox left on the sign-in screen after a sign-out never gets idle for the next test.
        signIn(account.email)
    }
}

/** B2 in a class of its own: the restarted activity leaves the sandbox unfit for a following test. */
class StartUpRoutingTest : AppTest() {
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test
    fun `B2 a start with a valid token synchronises and opens Home, with a revoked one the sign-in`() {
        val account = account("b2@example.com")
        // Tokens come from the backend and go straight into the repository, so the start needs no
        // sign-in screen.
        val tokens = synchronized(backend.state) { backend.state.issueTokens(account) }
        runBlocking {
            get<AuthenticationRepository>().saveTokens(
                TokenInfo(tokens["id_token"]!!.jsonPrimitive.content, tokens["refreshToken"]!!.jsonPrimitive.content)
            )
        }
        // Cabin exists only in the backend, so seeing it in the app shows the start synchronised.
        synchronized(backend.state) { backend.state.createBuilding(account, "Cabin", null, "UTC") }

        // Recreating the activity runs the start-up routing again with the saved token.
        compose.activityRule.scenario.recreate()
        waitFor("Profile")
        assertEquals(setOf("Home", "Cabin"), get<BuildingBasicService>().buildings.value.map { it.building.name }.toSet())

        // With the tokens revoked, the next start has to land on sign-in and drop the stored
        // token.
        synchronized(backend.state) { backend.state.tokens.values.removeAll { it.userId == account.id } }
        compose.activityRule.scenario.recreate()
        waitFor("Sign in")
        assertNull(get<AuthenticationRepository>().getAccessToken())
    }
}
