package com.tech.gpo.home.android.navigation.entity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.service.bluetooth.BLEService
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.backend.Building
import standin.backend.Group
import standin.backend.Mode
import standin.backend.Thing
import standin.panel.PanelRadio
import standin.panel.PanelStandIn

/** Control jobs from the program's start (J23–J28): the building (Home), a group and a thing. */
class ControlJobsTest : AppTest() {
    class Household(val home: Building, val group: Group, val grouped: Thing, val single: Thing, val ecoModeId: Int)

    @Before
    fun grantBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    /** An account whose Home holds the group "Living room" with one panel, one panel of its own and the user's mode "Eco". */
    private fun household(email: String, grouped: PanelStandIn, single: PanelStandIn) = synchronized(backend.state) {
        val account = account(email)
        val home = backend.state.buildings.single { it.ownerId == account.id }
        val group = Group(backend.state.newId(), "Living room", home.id, home.config.filterKeys { it != "timezone" }.toMutableMap())
        backend.state.groups += group
        val (groupedThing, singleThing) = listOf(grouped to group.id, single to null).map { (panel, groupId) ->
            backend.state.thingBySerial(panel.serial).apply {
                name = "Panel " + panel.serial.takeLast(2); ownerId = account.id; buildingId = home.id; this.groupId = groupId
                upstream = buildJsonObject { put("configuration", panel.configuration()) }
            }
        }
        val eco = Mode(backend.state.modes.maxOf { it.id } + 1, account.id, buildJsonObject {
            put("predictable", true); put("editable", true); put("name", buildJsonObject { put("en", "Eco") }); put("emoji", 0x1F331)
            put("type", "CUSTOM"); put("schedules", JsonArray(emptyList()))
        })
        backend.state.modes += eco
        Household(home, group, groupedThing, singleThing, eco.id)
    }

    private fun <T> backendValue(block: () -> T) = synchronized(backend.state) { block() }

    private fun back() {
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle(1500)
    }

    /** Opens an entity's view and lets the screen change end. */
    private fun open(name: String) {
        click(name, substring = true)
        settle(1500)
    }

    /** The panel within BLE reach, once the app holds a connection to it. */
    private fun near(panel: PanelStandIn, address: String) {
        PanelRadio(panel, address).near()
        val bleService = GlobalContext.get().get<BLEService>()
        waitUntil("connected over BLE", 30000) { bleService.deviceList.value.any { it.serial == panel.serial && it.isConnected } }
    }

    /** Drags the knob of the temperature dial (showing [from] of [min]..[max]) round to [to]. */
    private fun dragDial(from: Int, to: Int, min: Float = 0f, max: Float = 30f) {
        val center = node("$from°").fetchSemanticsNode().boundsInRoot.center
        val radius = 240 * 0.89f / 2 * compose.density.density
        fun at(value: Float) = Math.toRadians(140.0 + 260.0 * (value - min) / (max - min)).let { center + Offset(cos(it).toFloat() * radius, sin(it).toFloat() * radius) }
        compose.onAllNodes(isRoot())[0].performTouchInput {
            down(at(from.toFloat()))
            for (step in 1..10) moveTo(at(from + (to - from) * step / 10f))
            up()
        }
        settle(500)
    }

    @Test
    fun `J23 switches heating off for a group, a thing near over BLE and Home`() {
        val single = PanelStandIn("GPO00002302")
        val house = household("j23@example.com", PanelStandIn("GPO00002301"), single)
        signIn("j23@example.com")

        open("Living room"); click("Control"); click("ON")
        waitFor("OFF")
        waitUntil("group off on the backend") { backendValue { house.group.config["stateOn"] } == JsonPrimitive(false) }
        back()

        near(single, "00:11:22:33:23:02")
        open("Panel 02"); click("Control"); click("ON")
        waitFor("OFF")
        waitUntil("panel off") { !single.stateOn }
        back()

        click("Control"); click("ON")
        waitFor("OFF")
        waitUntil("Home off on the backend") { backendValue { house.home.config["stateOn"] } == JsonPrimitive(false) }
    }

    @Test
    fun `J24 sets the target temperature of Home`() {
        val house = household("j24@example.com", PanelStandIn("GPO00002401"), PanelStandIn("GPO00002402"))
        signIn("j24@example.com")

        click("Control"); dragDial(21, 25)
        waitFor("25°")
        waitUntil("Home at 25° on the backend") { backendValue { house.home.config["manualModeTemperature"] } == JsonPrimitive(25) }
    }

    @Test
    fun `J25 chooses a group's mode, and a manual mode sends its temperature`() {
        val house = household("j25@example.com", PanelStandIn("GPO00002501"), PanelStandIn("GPO00002502"))
        signIn("j25@example.com")

        open("Living room"); click("Control"); click("Mode"); click("Eco")
        waitUntil("Eco active on the backend") { backendValue { house.group.config["activeMode"] } == JsonPrimitive(house.ecoModeId) }
        waitFor("Eco")

        click("Mode"); click("Manual")
        waitUntil("manual temperature sent") { backendValue { house.grouped.queue.lastOrNull()?.command?.get("path") } == JsonPrimitive("/api/mode/manual") }
        assertEquals(JsonPrimitive(0), backendValue { house.group.config["activeMode"] })
    }

    @Test
    fun `J26 starts and stops a group's timer`() {
        val house = household("j26@example.com", PanelStandIn("GPO00002601"), PanelStandIn("GPO00002602"))
        signIn("j26@example.com")

        open("Living room"); click("Control"); click("Timer")
        // A minute or more on the duration's minutes wheel.
        val minutes = node("min").fetchSemanticsNode().boundsInRoot
        compose.onAllNodes(isRoot())[0].performTouchInput { swipe(Offset(minutes.center.x, minutes.top - 150), Offset(minutes.center.x, minutes.top - 400)) }
        settle(500)
        click("Start")
        waitUntil("timer on the backend") { backendValue { house.group.config["timer"] } != null }
        waitFor("Stop"); click("Stop")
        waitFor("Start")
    }

    @Test
    fun `J27 opens a thing's view with its group, state and temperatures`() {
        household("j27@example.com", PanelStandIn("GPO00002701"), PanelStandIn("GPO00002702"))
        signIn("j27@example.com")

        open("Living room"); open("Panel 01")
        waitFor("Panel 01")
        assertTrue(shows("Controlled by group Living room") && shows("Active mode: Manual") && shows("Offline") && shows("21°"))
    }

    @Test
    fun `J28 opens a group's view listing its panels`() {
        household("j28@example.com", PanelStandIn("GPO00002801"), PanelStandIn("GPO00002802"))
        signIn("j28@example.com")

        open("Living room")
        waitFor("Panel 01", substring = true)
        assertTrue(!shows("Panel 02", substring = true))
    }

    @Test
    fun `a thing inside a group and an empty group are refused, and a failed command is rolled back`() {
        val house = household("refused@example.com", PanelStandIn("GPO00002901"), PanelStandIn("GPO00002902"))
        backendValue { Group(backend.state.newId(), "Kitchen", house.home.id, house.group.config.toMutableMap()).also { backend.state.groups += it } }
        signIn("refused@example.com")

        open("Living room"); open("Panel 01"); click("Control"); click("ON")
        waitUntil("refusal toast") { ShadowToast.getTextOfLatestToast() == "This panel is controlled by its group" }
        assertTrue(shows("ON"))
        back(); back()

        open("Kitchen"); click("Control"); click("ON")
        waitUntil("refusal toast") { ShadowToast.getTextOfLatestToast() == "This group has no panels" }
        back()

        // The backend has lost the group: the command fails and the group is on again.
        backendValue { backend.state.groups.remove(house.group) }
        open("Living room"); click("Control"); click("ON")
        waitUntil("rolled back") { shows("ON") && ShadowToast.shownToastCount() >= 3 }
        settle(1000)
        assertTrue(shows("ON"))
    }
}
