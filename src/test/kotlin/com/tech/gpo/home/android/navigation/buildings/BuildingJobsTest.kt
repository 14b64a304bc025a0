package com.tech.gpo.home.android.navigation.buildings

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.android.presentation.screens.building.list.BuildingListViewModel
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowToast
import standin.backend.Group

/**
 * Building jobs from the program's start (J14–J22). Those that type into a dialog step the clock for it, as its text
 * field needs (see AppTest.pinWindowWidths).
 */
class BuildingJobsTest : AppTest() {
    /**
     * Icons have a content description but no text, so click() cannot find them. The wait covers a
     * screen that is still loading, and settle lets the click's effect land.
     */
    private fun clickIcon(name: String) {
        waitUntil("icon $name") { compose.onAllNodes(androidx.compose.ui.test.hasContentDescription(name)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(androidx.compose.ui.test.hasContentDescription(name))[0].performClick()
        settle(300)
    }

    /**
     * Copies the account's buildings while holding the lock, so the caller can read them after the
     * lock is released. The !! fails the test when the e-mail has no account.
     */
    private fun buildingsOf(email: String) = synchronized(backend.state) {
        val account = backend.state.accountByEmail(email)!!
        backend.state.buildings.filter { it.ownerId == account.id }.toList()
    }

    @Test
    fun `J14 shows the active building's things and groups on Home`() {
        val account = account("j14@example.com")
        // Seeds a group and a named thing into the account's first building before sign-in, so
        // Home shows them on its first load.
        synchronized(backend.state) {
            val building = backend.state.buildings.first { it.ownerId == account.id }
            backend.state.groups += Group(backend.state.newId(), "Living room", building.id, building.config.toMutableMap())
            backend.state.thingBySerial("GPO00000014").apply { ownerId = account.id; buildingId = building.id; name = "Kitchen panel" }
        }
        signIn("j14@example.com")
        waitFor("Kitchen panel")
        assertTrue(shows("Living room"))
        assertTrue(shows("Home"))
    }

    @Test
    fun `J15 switches the active building from the list`() {
        val account = account("j15@example.com")
        // A second building gives the list something to switch to.
        synchronized(backend.state) { backend.state.createBuilding(account, "Cottage", "Lake road 1", "UTC") }
        signIn("j15@example.com")
        clickIcon("ListIcon")
        click("Cottage")
        // More than one node shows Home, so the last one is clicked. Since performClick does not
        // let the app work, settle is called by hand.
        compose.onAllNodesWithText("Home").onLast().performClick()
        settle(300)
        // Waits until Add building is gone and Cottage shows.
        waitUntil("Home titled Cottage") { !shows("Add building") && shows("Cottage") }
    }

    @Test
    fun `J16 saves the automatic building change setting`() {
        account("j16@example.com")
        signIn("j16@example.com")
        val viewModel = GlobalContext.get().get<BuildingListViewModel>()
        // A new account starts with the setting on.
        assertTrue(viewModel.automaticBuildingChange.value)
        // The wait fetches the view model from Koin again and polls until it reads false.
        onMain { viewModel.setAutomaticBuildingChange(false) }
        waitUntil("setting saved") { !GlobalContext.get().get<BuildingListViewModel>().automaticBuildingChange.value }
    }

    @Test
    fun `J17 creates a building with its name, address and time zone`() {
        signIn(account("j17@example.com").email)
        clickIcon("ListIcon")
        click("Add building")
        click("Create building")
        type("Building name", "Office")
        type("Address", "Main street 5")
        click("Create building")
        waitFor("Building created")
        val office = buildingsOf("j17@example.com").single { it.name == "Office" }
        assertEquals("Main street 5", office.postAddress)
        // The form fills in the time zone itself, so the building must carry the JVM's default
        // zone id.
        assertEquals(java.util.TimeZone.getDefault().id, office.config["timezone"]?.jsonPrimitive?.content)
        click("Continue")
        waitFor("Office")
    }

    @Test
    fun `J18 renames the building and changes its street address`() {
        signIn(account("j18@example.com").email)
        clickIcon("SettingsGearIcon")
        // From here only settle steps the clock, which the dialog's text field needs.
        compose.mainClock.autoAdvance = false
        click("Change name")
        // The name field is found by its current text.
        type("Home", "Villa")
        click("Save")
        waitFor("Villa")
        click("Change address")
        // An empty label matches the only text field open in the dialog.
        type("", "Oak street 7")
        click("Save")
        waitUntil("address saved") { buildingsOf("j18@example.com").single().postAddress == "Oak street 7" }
        assertEquals("Villa", buildingsOf("j18@example.com").single().name)
    }

    @Test
    fun `J19 changes the building's time zone`() {
        signIn(account("j19@example.com").email)
        clickIcon("SettingsGearIcon")
        click("Time zone")
        // Typing filters the zones, and the matching entry is then picked by substring.
        type("UTC", "Europe/Warsaw")
        click("Europe/Warsaw (", substring = true)
        compose.onAllNodesWithText("Save").onLast().performClick()
        // The config stores the zone as a JSON string.
        waitUntil("time zone saved") { buildingsOf("j19@example.com").single().config["timezone"] == JsonPrimitive("Europe/Warsaw") }
    }

    @Test
    fun `J20 raises the maximum panel surface temperature by one step`() {
        signIn(account("j20@example.com").email)
        clickIcon("SettingsGearIcon")
        click("Panel surface temperature")
        waitFor("60", substring = true)
        click("+")
        // One step takes the limit from 60 to 65.
        waitFor("65", substring = true)
        click("Save")
        // floatOrNull reads the value whether the JSON holds 65 or 65.0.
        waitUntil("limit saved") { buildingsOf("j20@example.com").single().config["maxSurfaceTemperature"]?.jsonPrimitive?.floatOrNull == 65f }
    }

    @Test
    fun `J21 deletes a building and refuses to delete the last one`() {
        val account = account("j21@example.com")
        // With two buildings, the first delete succeeds and the second one hits the last building.
        synchronized(backend.state) { backend.state.createBuilding(account, "Garage", null, "UTC") }
        signIn("j21@example.com")
        clickIcon("SettingsGearIcon")
        click("Delete building")
        click("Delete")
        waitFor("Garage")
        assertEquals(listOf("Garage"), buildingsOf("j21@example.com").map { it.name })

        compose.onAllNodesWithText("Home").onLast().performClick()
        clickIcon("SettingsGearIcon")
        click("Delete building")
        click("Delete")
        // The refusal shows only as a toast, and the backend still holds Garage.
        waitUntil("last-building message") { ShadowToast.getTextOfLatestToast() == "You can't delete your only building" }
        assertEquals(listOf("Garage"), buildingsOf("j21@example.com").map { it.name })
    }

    @Test
    fun `J22 creates, renames and deletes a group of the building`() {
        signIn(account("j22@example.com").email)
        clickIcon("SettingsGearIcon")
        click("Group management")
        // Stepping the clock by hand from here keeps the group dialog's field settled.
        compose.mainClock.autoAdvance = false
        click("Create new group")
        type("", "Bedroom")
        click("Save")
        waitFor("Bedroom")
        val buildingId = buildingsOf("j22@example.com").single().id
        // Reads the group names of this building under the lock on each call.
        fun groups() = synchronized(backend.state) { backend.state.groups.filter { it.buildingId == buildingId }.map { it.name } }
        assertEquals(listOf("Bedroom"), groups())
        clickIcon("PencilIcon")
        type("Bedroom", "Guest room")
        click("Save")
        waitFor("Guest room")
        assertEquals(listOf("Guest room"), groups())
        clickIcon("DeleteIcon")
        click("Delete")
        waitUntil("group deleted") { !shows("Guest room") }
        assertEquals(emptyList<String>(), groups())
    }
}
