/*
 * Drives the app's mode screens end to end against the test backend. Each test makes an account,
 * sometimes seeds modes straight into backend.state, signs in, opens the mode list through
 * openModeList, then clicks and types as a user would. Results are checked on screen with waitFor
 * or shows. They are also checked on the backend with modesOf, which reads the same shared state
 * under its lock. Creating a mode, refusing an empty one, the guest case, renaming and deleting
 * each get their own test.
 */
package com.tech.gpo.home.android.navigation.modes

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import com.tech.gpo.home.AppTest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import standin.backend.Mode

/**
 * Mode jobs from the program's start (J38–J41). The interval dialog is typed into on a stepped clock, as its text fields
 * need (see AppTest.pinWindowWidths).
 */
class ModeJobsTest : AppTest() {
    /** A mode of the user on the backend: every day 06:00–22:00 at 21 °C. */
    private fun seedMode(email: String, name: String): Int = synchronized(backend.state) {
        // The account must already exist, made by account(...); the !! throws otherwise.
        val owner = backend.state.accountByEmail(email)!!
        // The new id is one above the highest held. maxOf throws on an empty list, so
        // backend.state must already hold some mode. Reading the maximum and appending both happen
        // inside the lock on backend.state, so no other holder of that lock comes in between.
        val id = backend.state.modes.maxOf { it.id } + 1
        backend.state.modes += Mode(id, owner.id, buildJsonObject {
            put("predictable", true); put("editable", true)
            put("name", buildJsonObject { put("en", name) }); put("emoji", 0x1F319); put("type", "CUSTOM")
            put("schedules", buildJsonArray {
                add(buildJsonObject {
                    // days is a weekday bit mask. 127 is binary 1111111, all seven bits set, and
                    // the J38 test shows Monday alone stored as 1.
                    put("days", 127)
                    // Times are seconds from midnight: 6 * 3600 = 21600 is 06:00 and 22 * 3600 =
                    // 79200 is 22:00. t is the temperature.
                    put("intervals", buildJsonArray { add(buildJsonObject { put("from", 6 * 3600); put("to", 22 * 3600); put("t", 21) }) })
                })
            })
        })
        // The id is returned so a test can find this mode again in modesOf.
        id
    }

    private fun modesOf(email: String) = synchronized(backend.state) {
        val owner = backend.state.accountByEmail(email)!!
        // Only this owner's modes, as pairs of id and JSON body, in the order of the backend's
        // list.
        backend.state.modes.filter { it.ownerId == owner.id }.map { it.id to it.body }
    }

    /**
     * Throws if the body has no name object or that object has no en entry.
     */
    private fun JsonObject.enName() = this["name"]!!.jsonObject["en"]!!.jsonPrimitive.content

    /** Home → Control → the modes sheet → its title, the list of the user's modes. */
    private fun openModeList() {
        click("Control")
        click("Manual")
        waitFor("Modes")
        click("Modes")
        // The list's own button shows that the list screen is up.
        waitFor("Add new mode")
    }

    /**
     * Polls until the newest Robolectric toast has exactly this text, so an older toast with other
     * text does not satisfy it.
     */
    private fun toastShown(text: String) = waitUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun `J41 opens the list of my modes from the modes sheet on Home`() {
        account("j41@example.com")
        seedMode("j41@example.com", "Evening")
        signIn("j41@example.com")
        openModeList()
        // Passes once the mode seeded before sign-in is on screen.
        waitFor("Evening")
    }

    @Test
    fun `J38 creates a mode with name, emoji and a weekly interval`() {
        account("j38@example.com")
        signIn("j38@example.com")
        openModeList()
        click("Add new mode")
        type("Mode name", "Night")
        click("🏠")
        click("🌌")
        click("Mon")
        compose.mainClock.autoAdvance = false
        click("Add interval")
        type("h", "22")
        type("min", "30")
        // nth = 2 picks the second h and min fields, the interval's end; 24 h 0 min is accepted
        // there.
        type("h", "24", nth = 2)
        type("min", "0", nth = 2)
        type("Temperature", "19")
        click("Save")
        // Automatic advance is turned back on before the mode is saved, so the waits after it run
        // on a clock that moves by itself.
        compose.mainClock.autoAdvance = true
        click("Save mode")
        // The save reaches the backend asynchronously, so the test polls before reading the body.
        waitUntil("mode saved on the backend") { modesOf("j38@example.com").isNotEmpty() }
        val body = modesOf("j38@example.com").single().second
        assertEquals("Night", body.enName())
        assertEquals(0x1F30C, body["emoji"]!!.jsonPrimitive.int)
        val schedule = body["schedules"]!!.jsonArray.single().jsonObject
        // Only Mon was clicked, and days comes back as 1.
        assertEquals(JsonPrimitive(1), schedule["days"])
        val saved = schedule["intervals"]!!.jsonArray.single().jsonObject
        // 22:30 is 22 * 3600 + 30 * 60 = 81000 s and 24:00 is 86400 s; the typed 19 is stored as
        // t.
        assertEquals(listOf(22 * 3600 + 30 * 60, 24 * 3600, 19), listOf("from", "to", "t").map { saved[it]!!.jsonPrimitive.int })
        waitFor("Night")
    }

    @Test
    fun `J38 refuses a mode without intervals`() {
        account("j38b@example.com")
        signIn("j38b@example.com")
        openModeList()
        click("Add new mode")
        click("Save mode")
        toastShown("A mode needs at least one interval")
        // The refused save leaves nothing on the backend for this user.
        assertEquals(emptyList<Any>(), modesOf("j38b@example.com"))
        // Left open, the editor keeps the next test's start from getting idle.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The list is back, so the editor is closed.
        waitFor("Add new mode")
    }

    @Test
    fun `J38 tells a guest to register before creating a mode`() {
        // No account is made and nobody signs in: the test enters as a guest.
        click("Continue without an account")
        click("Continue")
        openModeList()
        click("Add new mode")
        toastShown("Register to create and edit modes")
        // The list is still shown, so the editor did not open for the guest.
        assertTrue(shows("Add new mode"))
    }

    @Test
    fun `J39 edits a mode's name`() {
        account("j39@example.com")
        val id = seedMode("j39@example.com", "Evening")
        signIn("j39@example.com")
        openModeList()
        click("Evening")
        // Clicking a listed mode opens its editor; its save button marks the editor as ready.
        waitFor("Save mode")
        type("Mode name", "Late evening")
        click("Save mode")
        // The lookup goes by the seeded id, so it is that very mode that must carry the new name.
        waitUntil("mode renamed on the backend") { modesOf("j39@example.com").single { it.first == id }.second.enName() == "Late evening" }
        waitFor("Late evening")
    }

    @Test
    fun `J40 deletes a mode and refuses to delete one in use`() {
        val account = account("j40@example.com")
        seedMode("j40@example.com", "Evening")
        val used = seedMode("j40@example.com", "Weekend")
        // Making Weekend a building's activeMode is what puts it in use.
        synchronized(backend.state) { backend.state.createBuilding(account, "Cabin", null, "UTC").config["activeMode"] = JsonPrimitive(used) }
        signIn("j40@example.com")
        openModeList()
        waitFor("Weekend")
        // The list keeps the backend's order: the first delete icon is Evening's.
        fun deleteFirst() {
            compose.onAllNodes(hasContentDescription("DeleteIcon"))[0].performClick()
            click("Delete")
        }
        deleteFirst()
        waitUntil("list without the mode") { !shows("Evening") }
        // Only Weekend's id is left on the backend.
        assertEquals(listOf(used), modesOf("j40@example.com").map { it.first })

        // With Evening gone, the first delete icon is now Weekend's.
        deleteFirst()
        toastShown("This mode is in use and cannot be deleted")
        // The refused delete changes nothing, on the backend or on screen.
        assertEquals(listOf(used), modesOf("j40@example.com").map { it.first })
        assertTrue(shows("Weekend"))
    }
}
