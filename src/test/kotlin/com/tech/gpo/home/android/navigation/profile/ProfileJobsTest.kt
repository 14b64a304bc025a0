/*
 * Runs the profile screens end to end. Each test makes and signs in an account, walks from Profile
 * into the screen under test, and checks both what is shown and the account in the test backend,
 * read under its lock through accountOf. The profile the app holds is read from ProfileService out
 * of the Koin graph the app started. Method order is fixed by name, and an After step waits out
 * leftover work, so one test's sign-out or error handling does not spill into the next.
 */
package com.tech.gpo.home.android.navigation.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.ProfileService
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Profile jobs from the program's start (J9–J13); account deletion runs last, as what its sign-out leaves running can stall the next test's start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ProfileJobsTest : AppTest() {
    /**
     * A getter, so each read fetches ProfileService from Koin and takes its current profile value,
     * which may be null.
     */
    private val profile get() = GlobalContext.get().get<ProfileService>().profile.value

    /**
     * Returns null once the account is gone, which the deletion test relies on.
     */
    private fun accountOf(email: String) = synchronized(backend.state) { backend.state.accountByEmail(email) }

    // Work a job leaves running (sign-out, error handling) lands before the next test's app starts.
    @After
    fun letWorkLand() = settle(6000)

    /**
     * The shared start of the J9, J11 and J12 tests: make the account, sign in, open the profile
     * editor.
     */
    private fun openEditProfile(email: String) {
        account(email)
        signIn(email)
        click("Profile")
        click("Edit profile")
    }

    @Test
    fun `J10 shows the profile with its name and avatar`() {
        account("j10@example.com")
        // Four arbitrary bytes; the test only checks that they reach the app unchanged.
        val avatar = byteArrayOf(1, 2, 3, 4)
        synchronized(backend.state) { accountOf("j10@example.com")!!.avatar = avatar }
        signIn("j10@example.com")
        click("Profile")
        waitFor("Anna Nowak")
        // The bytes on the backend account and the photo in ProfileService must match element by
        // element.
        assertArrayEquals(avatar, profile!!.photo)
    }

    @Test
    fun `J11 edits the name and the avatar picked from the gallery`() {
        openEditProfile("j11@example.com")
        type("Name", "Maria")
        // Tapping the empty avatar starts a content picker for a result.
        compose.onNodeWithContentDescription("UnloadedAvatarIcon").performClick()
        val picture = File.createTempFile("avatar", ".jpg").apply {
            // A real 8 by 8 JPEG, so the app is handed a picture it can decode.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val activity = shadowOf(compose.activity)
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Answers the picker as the gallery would, with the temp file's Uri.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Gives the app time to take up the picture before Save.
        settle(300)
        click("Save")
        waitUntil("profile saved") { profile?.firstName == "Maria" && profile?.photo != null }
        val account = accountOf("j11@example.com")!!
        assertEquals("Maria", account.firstName)
        // Only presence is checked for the backend avatar, not its bytes.
        assertTrue(account.avatar.isNotEmpty())
    }

    @Test
    fun `J9 keeps a space typed inside the new password`() {
        openEditProfile("j9space@example.com")
        click("Change password")
        type("Current password", "secret1")
        // Key by key, as a keyboard types.
        listOf("New password", "Repeat new password").forEach { field ->
            "secret 9".forEach { compose.onNode(hasSetTextAction() and hasText(field)).performTextInput(it.toString()) }
        }
        click("Save")
        waitFor("Delete account")
        assertEquals("secret 9", accountOf("j9space@example.com")!!.password)
    }

    @Test
    fun `J9 changes the password after a wrong current password is refused`() {
        openEditProfile("j9@example.com")
        click("Change password")
        type("Current password", "not-mine")
        type("New password", "secret9")
        type("Repeat new password", "secret9")
        click("Save")
        waitFor("Wrong password")
        // The refused save leaves the seeded password, secret1, in place.
        assertEquals("secret1", accountOf("j9@example.com")!!.password)
        // Only the current password is retyped; the new-password fields keep what was typed
        // before.
        type("Current password", "secret1")
        click("Save")
        waitFor("Delete account")
        assertEquals("secret9", accountOf("j9@example.com")!!.password)
        // Changing the password leaves the user signed in.
        assertTrue(GlobalContext.get().get<AuthenticationService>().hasToken())
    }

    /**
     * NAME_ASCENDING compares names as strings. J1… sorts before J9…, which sorts before Job…,
     * because '1' and '9' come before 'o'. So this test runs after all the others, the J9 ones
     * included.
     */
    @Test
    fun `Job J12 deletes the account and signs out`() {
        openEditProfile("j12@example.com")
        click("Delete account")
        click("Delete")
        waitFor("Continue without an account")
        // The account is gone from the backend and the token is cleared: deleting also signs out.
        assertNull(accountOf("j12@example.com"))
        assertFalse(GlobalContext.get().get<AuthenticationService>().hasToken())
    }

    @Test
    fun `J13 shows the app version`() {
        account("j13@example.com")
        signIn("j13@example.com")
        click("Profile")
        click("About the app")
        // The manifest's versionName and the build's commit.
        waitFor("App version: 1.0 (c14fa0f1)")
    }
}
