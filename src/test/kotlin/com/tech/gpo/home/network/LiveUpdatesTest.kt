/*
 * Drives the signed-in app through AppTest against the backend and checks that changes pushed over
 * STOMP reach the Control screen. ownedPanel writes a panel straight into backend state under its
 * lock. fromOtherDevice changes data with a plain HTTP request, as a second client would, and
 * power toggles the panel from the UI. Each test waits for the user's STOMP session before causing
 * a change, so the push cannot be sent before the app listens.
 */
package com.tech.gpo.home.network

import com.tech.gpo.home.AppTest
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.backend.Thing
import standin.panel.PanelStandIn

/** The STOMP connection (B4): live configuration and online status (B5) and command replies (B6). */
class LiveUpdatesTest : AppTest() {
    /** An account whose Home holds one panel of its own, on the cloud or not. */
    private fun ownedPanel(email: String, serial: String, online: Boolean): Thing = synchronized(backend.state) {
        // The panel joins the account's only building, which single requires to be exactly one.
        val account = account(email)
        backend.state.thingBySerial(serial).apply {
            // The name ends with the serial's last two digits, so GPO00000601 becomes Panel 01,
            // the text the B6 test clicks.
            name = "Panel " + serial.takeLast(2); ownerId = account.id; buildingId = backend.state.buildings.single { it.ownerId == account.id }.id
            // The panel's reported configuration is built by PanelStandIn for the same serial.
            upstream = buildJsonObject { put("configuration", PanelStandIn(serial).configuration()) }
            this.online = online
        }
    }

    /** The same user changing something from another device. */
    private fun fromOtherDevice(email: String, method: String, path: String, body: String) {
        // A fresh id_token is issued directly from backend state, outside the app's own session.
        val token = synchronized(backend.state) { backend.state.issueTokens(backend.state.accountByEmail(email)!!)["id_token"]!!.jsonPrimitive.content }
        val request = HttpRequest.newBuilder(URI(backend.url + path)).header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json").method(method, HttpRequest.BodyPublishers.ofString(body)).build()
        // Any status other than 200 fails the test here.
        assertEquals(200, HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).statusCode())
    }

    /** The on/off button (the timer card also reads "OFF" while no timer runs). */
    private fun power() {
        compose.onAllNodes(hasText("ON") or hasText("OFF")).onLast().performClick()
        settle(300)
    }

    @Test
    fun `B4 B5 a building configuration changed elsewhere reaches the screen`() {
        val thing = ownedPanel("b5@example.com", "GPO00000501", online = false)
        signIn("b5@example.com")
        waitUntil("STOMP session open") { backend.isConnected("b5@example.com") }
        // Turns the building off without the app's involvement, so only the push can tell the
        // screen.
        fromOtherDevice("b5@example.com", "PUT", "/api/enduser/v1/buildings/${thing.buildingId}/configuration", """{"stateOn":false}""")
        click("Control")
        waitFor("OFF")
    }

    @Test
    fun `B6 a thing's reply completes its command, and a reply that is not OK rolls the change back`() {
        val thing = ownedPanel("b6@example.com", "GPO00000601", online = true)
        signIn("b6@example.com")
        waitUntil("STOMP session open") { backend.isConnected("b6@example.com") }

        // Opening the panel and switching it off leaves a command in the panel's queue until
        // answerCommands replies to it.
        click("Panel 01", substring = true); click("Control"); power()
        waitUntil("switched off") { !shows("ON") }
        waitUntil("command queued for the panel") { synchronized(backend.state) { thing.queue.isNotEmpty() } }
        backend.answerCommands(thing.serial, 200)
        // Two seconds give a wrong rollback time to show before the check that the panel stays
        // off.
        settle(2000)
        assertTrue(!shows("ON"))

        power()
        waitFor("ON")
        waitUntil("command queued for the panel") { synchronized(backend.state) { thing.queue.isNotEmpty() } }
        // A 500 reply to the switch-on must return the screen to the previous off state.
        backend.answerCommands(thing.serial, 500)
        waitUntil("rolled back to off") { !shows("ON") }
    }
}
