/*
 * Runs the started app under Robolectric against the backend's state and a PanelStandIn put in
 * radio range by PanelRadio, then polls with waitUntil until the app's background BLE work shows
 * on the panel or in backend.state. Each test grants the Bluetooth and location permissions, seeds
 * the panel as owned and offline through ownedOfflinePanel, then signs in and brings the panel
 * near. Every read or write of backend.state is wrapped in synchronized(backend.state), the same
 * lock that BackendStandIn's change() holds while it handles a request, so the test never sees
 * half-applied changes.
 */
package com.tech.gpo.home.service.bluetooth

import android.Manifest
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.HierarchySynchronisationService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingControlService
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import org.robolectric.shadows.ShadowToast
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.QueuedCommand
import standin.backend.Thing
import standin.panel.PanelRadio
import standin.panel.PanelStandIn

/** What the started app does by itself with a known panel that is offline but near (B7, B8). */
class BLEBackgroundJobsTest : AppTest() {
    /**
     * Runs before each test, ahead of signIn, so the app already holds the scan, connect and
     * location permissions when it starts looking for panels.
     */
    @Before
    fun grantBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    /** An account owning the panel, which the backend knows as offline with the configuration it last sent. */
    private fun ownedOfflinePanel(email: String, panel: PanelStandIn): Thing = synchronized(backend.state) {
        val account = account(email)
        backend.state.thingBySerial(panel.serial).apply {
            // single() requires the new account to own exactly one building and throws on none or
            // several.
            ownerId = account.id; buildingId = backend.state.buildings.single { it.ownerId == account.id }.id
            // Same shape as the backend's upstream-configuration body, which upstreamStateOn reads
            // back.
            upstream = buildJsonObject { put("configuration", panel.configuration()) }
        }
    }

    private fun Thing.upstreamStateOn() = synchronized(backend.state) {
        // Any missing level gives null, so a poll before the upload returns null instead of
        // throwing; content gives the flag as text, hence the comparisons with "false" and "true".
        upstream?.jsonObject?.get("configuration")?.jsonObject?.get("static")?.jsonObject?.get("state")?.jsonObject?.get("state_on")?.jsonPrimitive?.content
    }

    @Test
    fun `B7 connects a known offline panel over BLE and runs the commands queued for it`() {
        val panel = PanelStandIn("GPO00000701")
        val thing = ownedOfflinePanel("b7@example.com", panel)
        // Switches the panel off through PUT /api/state, which the assertions below check on the
        // panel.
        val command = buildJsonObject { put("method", "PUT"); put("path", "/api/state"); put("body", buildJsonObject { put("state_on", false) }) }
        // ownerId is non-null here because ownedOfflinePanel has just set it.
        synchronized(backend.state) { thing.queue += QueuedCommand(backend.state.newId().toInt(), thing.ownerId!!, command) }
        signIn("b7@example.com")

        PanelRadio(panel, "00:11:22:33:44:07").near()
        // The backend removes a queued command only when an answer carrying its id arrives, so an
        // empty queue means the whole BLE round trip finished.
        waitUntil("the queued command answered", 30000) { synchronized(backend.state) { thing.queue.isEmpty() } }
        assertEquals(false, panel.stateOn)
        // containsAll checks neither order nor extra paths, only that each of these calls reached
        // the panel.
        assertTrue(panel.received.containsAll(listOf("/api/firmware/version", "/api/authenticate", "/api/currenttime", "/api/state")))
    }

    @Test
    fun `B8 uploads the panel's configuration and metrics read over BLE, or keeps them offline for the next sync`() {
        val panel = PanelStandIn("GPO00000801")
        val thing = ownedOfflinePanel("b8@example.com", panel)
        signIn("b8@example.com")
        PanelRadio(panel, "00:11:22:33:44:08").near()
        val bleService = GlobalContext.get().get<BLEService>()
        // The commands below need the BLE link already up.
        waitUntil("connected over BLE", 30000) { bleService.deviceList.value.any { it.serial == panel.serial && it.isConnected } }
        // single() fails unless the app holds exactly one thing, the panel seeded above.
        val thingId = GlobalContext.get().get<ThingBasicService>().things.value.single().id
        val control = GlobalContext.get().get<ThingControlService>()

        // Online: a state command over BLE, then the panel's fresh data goes up.
        control.updateThingState(thingId, false)
        waitUntil("configuration uploaded", 30000) { thing.upstreamStateOn() == "false" }
        // The metrics text is not valid JSON, so the backend stores it as a JsonPrimitive of the
        // raw string, and the match must be exact.
        waitUntil("metrics uploaded") { synchronized(backend.state) { thing.metrics } == JsonPrimitive("el_pow:0.0,wf_ssid:\"\",") }

        // Backend unreachable: the data is kept and sent with the next synchronisation.
        val url = System.getProperty("gpo.server.url")
        // The old address stays in url so it can be restored once the data is kept locally.
        System.setProperty("gpo.server.url", "http://127.0.0.1:9")
        control.updateThingState(thingId, true)
        waitUntil("the panel switched on") { panel.stateOn }
        val repository = GlobalContext.get().get<ThingRepository>()
        // Both the configuration and the metrics must be stored locally before the address is
        // restored, or the sync would have nothing to send.
        waitUntil("kept offline", 30000) { repository.getAllThingBLEConfigurations().isNotEmpty() && repository.getAllThingBLEMetrics().isNotEmpty() }
        System.setProperty("gpo.server.url", url)
        HierarchySynchronisationService.synchroniseHierarchy()
        // metricsHistory is filled only by the metrics history upload, not by the current-metrics
        // call checked earlier.
        waitUntil("saved data uploaded", 30000) { thing.upstreamStateOn() == "true" && synchronized(backend.state) { thing.metricsHistory.isNotEmpty() } }
        val saved = synchronized(backend.state) { thing.metricsHistory.single() as JsonObject }
        // The entry is the failure message, and 575.0 is the reading taken after the switch-on.
        assertTrue(saved.toString(), saved.values.contains(JsonPrimitive("el_pow:575.0,wf_ssid:\"\",")))
    }
}

/** B12 in a class of its own: after it, the sandbox never gets idle for a following test. */
class OnboardingAbortTest : AppTest() {
    /**
     * Same grant as in BLEBackgroundJobsTest, since this class does not inherit it.
     */
    @Before
    fun grantBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    @Test
    fun `B12 leaves the panel onboarding with a message when the BLE link drops`() {
        // The Compose test clock stops advancing on its own, so UI time moves only when the test
        // advances it.
        compose.mainClock.autoAdvance = false
        val panel = PanelStandIn("GPO00001201")
        val radio = PanelRadio(panel, "00:11:22:33:44:12").apply { near() }
        signIn(account("b12@example.com").email)
        click("Panels")
        // onLast() picks the last node with the Button role and fails if there is none.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast().performClick()
        click("New panel")
        click(panel.serial, substring = true)
        // The PIN on the panel shows that the BLE link is up before it is dropped.
        waitUntil("PIN shown on the panel") { panel.pinDisplayed }
        waitFor("Next")

        radio.drop()
        waitUntil("the message") { ShadowToast.getTextOfLatestToast() == "Couldn't connect to the panel" }
        // Home counts as reached once Next is gone and Profile is shown.
        waitUntil("back on Home") { !shows("Next") && shows("Profile") }
    }
}
