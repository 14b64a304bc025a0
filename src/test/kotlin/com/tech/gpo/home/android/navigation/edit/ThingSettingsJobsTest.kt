package com.tech.gpo.home.android.navigation.edit

import android.Manifest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import com.tech.gpo.home.AppTest
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.Group
import standin.backend.Thing
import standin.panel.PanelRadio
import standin.panel.PanelStandIn

/** Thing and group settings from the program's start (J29–J37): the stand-ins and steps the jobs share. */
abstract class ThingSettingsTest : AppTest() {
    /** A panel owned by a new account, in its building, as the backend keeps it before sign-in. */
    protected fun ownedPanel(email: String, serial: String, name: String, pin: String = "482913"): Thing = synchronized(backend.state) {
        val owner = account(email)
        val building = backend.state.buildings.first { it.ownerId == owner.id }
        backend.state.thingBySerial(serial).apply {
            ownerId = owner.id; buildingId = building.id; this.name = name
            upstream = buildJsonObject { put("configuration", PanelStandIn(serial, pin).configuration()) }
        }
    }

    protected fun groupOf(thing: Thing, name: String): Group = synchronized(backend.state) {
        val building = backend.state.buildings.first { it.id == thing.buildingId }
        Group(backend.state.newId(), name, building.id, building.config.filterKeys { it != "timezone" }.toMutableMap())
            .also { backend.state.groups += it }
    }

    /** The panel stand-in nearby, and the app allowed to use Bluetooth. */
    protected fun nearbyPanel(serial: String): PanelStandIn {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        return PanelStandIn(serial, pin = "482913", networks = mapOf("Home" to "home-wifi")).also { PanelRadio(it, "00:11:22:33:44:${serial.takeLast(2)}").near() }
    }

    protected fun gear() {
        compose.onAllNodesWithContentDescription("SettingsGearIcon")[0].performClick()
        settle(300)
    }

    /** Signs in, opens the panel and its settings (the gear on the panel screen). */
    protected fun openSettings(email: String, name: String) {
        signIn(email)
        click(name)
        waitFor("Panel")
        gear()
        waitFor("Panel name")
    }

    /** Taps the PIN on the number pad (not the digits already shown above it) and Next. */
    protected fun enterPin(pin: String) {
        pin.forEach { compose.onAllNodes(hasText(it.toString()) and hasClickAction())[0].performClick() }
        click("Next")
    }
}

/**
 * J29–J31, J33, J36, J37. Those that type into a dialog step the clock for it, as its text field needs (see
 * AppTest.pinWindowWidths).
 */
class ThingSettingsJobsTest : ThingSettingsTest() {
    @Test
    fun `J29 renames a thing from its settings`() {
        val thing = ownedPanel("j29@example.com", "GPO00000029", "Kitchen")
        openSettings("j29@example.com", "Kitchen")
        compose.mainClock.autoAdvance = false
        click("Panel name")
        type("Kitchen", "Pantry")
        click("Save")
        waitFor("Pantry")
        assertEquals("Pantry", synchronized(backend.state) { thing.name })
    }

    @Test
    fun `J30 removes a thing and returns home`() {
        val thing = ownedPanel("j30@example.com", "GPO00000030", "Hall")
        openSettings("j30@example.com", "Hall")
        click("Remove panel")
        click("Delete")
        waitFor("Profile")
        waitUntil("Hall gone") { !shows("Hall") }
        assertNull(synchronized(backend.state) { thing.ownerId })
    }

    @Test
    fun `J31 puts a thing into a group, takes it out and creates a group`() {
        val thing = ownedPanel("j31@example.com", "GPO00000031", "Bedroom")
        val group = groupOf(thing, "Upstairs")
        openSettings("j31@example.com", "Bedroom")
        click("Group")
        click("Upstairs")
        waitUntil("assigned") { synchronized(backend.state) { thing.groupId } == group.id }
        click("Remove from group")
        waitUntil("unassigned") { synchronized(backend.state) { thing.groupId } == null }
        compose.mainClock.autoAdvance = false
        click("Create new group")
        type("", "Attic")
        click("Save")
        waitFor("Attic")
        assertTrue(synchronized(backend.state) { backend.state.groups.any { it.name == "Attic" && it.buildingId == thing.buildingId } })
    }

    @Test
    fun `J33 shows a thing's serial and firmware`() {
        ownedPanel("j33@example.com", "GPO00000033", "Study")
        openSettings("j33@example.com", "Study")
        click("About panel")
        waitFor("GPO00000033")
        waitFor("0.3.0")
    }

    @Test
    fun `J36 shares a thing's own PIN for offline access`() {
        ownedPanel("j36@example.com", "GPO00000036", "Nursery", pin = "482913")
        openSettings("j36@example.com", "Nursery")
        click("Access")
        click("Online access")
        waitFor("Share access")
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Offline access")
        waitFor("48   29   13")
    }

    @Test
    fun `J37 renames a group, opens its sharing and deletes it`() {
        val thing = ownedPanel("j37@example.com", "GPO00000037", "Porch")
        val group = groupOf(thing, "Outside")
        synchronized(backend.state) { thing.groupId = group.id }
        signIn("j37@example.com")
        click("Outside")
        waitFor("Porch")
        gear()
        compose.mainClock.autoAdvance = false
        click("Group name")
        type("Outside", "Garden")
        click("Save")
        waitFor("Garden")
        assertEquals("Garden", synchronized(backend.state) { group.name })
        compose.mainClock.autoAdvance = true
        click("Access")
        waitFor("Offline access")
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Delete group")
        click("Delete")
        waitFor("Profile")
        assertTrue(synchronized(backend.state) { backend.state.groups.none { it.id == group.id } })
    }
}

/** J32 in a class of its own: after a BLE job the sandbox may never get idle for a following test. */
class ThingBuzzerJobTest : ThingSettingsTest() {
    @Test
    fun `J32 sounds a thing's buzzer over BLE`() {
        ownedPanel("j32@example.com", "GPO00000032", "Office")
        val panel = nearbyPanel("GPO00000032")
        openSettings("j32@example.com", "Office")
        click("Find panel")
        waitUntil("buzzer") { panel.buzzerSignals == 1 }
    }
}

/** J34 in a class of its own: after a BLE job the sandbox may never get idle for a following test. */
class ThingWifiChangeJobTest : ThingSettingsTest() {
    @Test
    fun `J34 moves a thing to another Wi-Fi network after its PIN`() {
        // The PIN the app keeps is not the panel's, so the app must ask for it.
        ownedPanel("j34@example.com", "GPO00000034", "Lounge", pin = "000000")
        val panel = nearbyPanel("GPO00000034")
        openSettings("j34@example.com", "Lounge")
        click("Wi-Fi")
        waitFor("Connect the panel")
        enterPin("482913")
        click("Home")
        type("Password", "home-wifi")
        click("Next")
        waitFor("Panel name")
        assertEquals("Home" to "home-wifi", panel.joinedNetwork)
        assertTrue(panel.registered)
    }
}

/** J35 in a class of its own: after a BLE job the sandbox may never get idle for a following test. */
class ThingPinJobTest : ThingSettingsTest() {
    @Test
    fun `J35 authenticates a thing with its PIN and clears its BLE error`() {
        ownedPanel("j35@example.com", "GPO00000035", "Garage", pin = "000000")
        val panel = nearbyPanel("GPO00000035")
        signIn("j35@example.com")
        click("Garage")
        click("Enter the PIN shown on the panel", substring = true)
        waitFor("Connect the panel")
        enterPin("482913")
        waitFor("Panel")
        waitUntil("BLE error cleared") { !shows("Enter the PIN shown on the panel", substring = true) }
        assertTrue(panel.pinDisplayed)
    }
}
