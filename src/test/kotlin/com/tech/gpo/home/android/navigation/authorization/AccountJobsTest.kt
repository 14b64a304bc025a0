package com.tech.gpo.home.android.navigation.authorization

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isNotDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.android.navigation.Navigation
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/** Account jobs from the program's start (J1–J6, J8, J47). */
class AccountJobsTest : AppTest() {
    /**
     * Looked up on each access, since Koin is stopped after every test.
     */
    private val authentication get() = GlobalContext.get().get<AuthenticationService>()

    /**
     * Counts the tokens the backend holds for the account's id; the account must exist or !!
     * throws.
     */
    private fun tokensOf(email: String) = synchronized(backend.state) {
        val id = backend.state.accountByEmail(email)!!.id
        backend.state.tokens.values.count { it.userId == id }
    }

    private fun enterCode(email: String) {
        waitFor("Confirm email")
        // Expects the confirmation screen to have exactly one text field; onNode fails otherwise.
        compose.onNode(hasSetTextAction()).performTextReplacement(backend.lastCodeFor(email)!!)
        click("Confirm")
    }

    /** Fills the sign-up form (also a guest's registration form), ticks the EULA and sends it. */
    private fun signUpWith(name: String, email: String, password: String) {
        type("Name", name)
        type("Email", email)
        // The third text field, chosen by position, so this depends on the form's field order.
        compose.onAllNodes(hasSetTextAction())[2].performTextReplacement(password)
        type("Confirm password", password)
        // Expects the EULA checkbox to be the form's only toggleable node.
        compose.onNode(isToggleable()).performClick()
        click("Sign up")
    }

    @Test
    fun `J1 signs in with e-mail and password and opens Home`() {
        account("j1@example.com")
        signIn("j1@example.com")
        assertTrue(shows("Home"))
        // Both sides hold a session: the app has a token and the backend has issued at least one.
        assertTrue(authentication.hasToken())
        assertTrue(tokensOf("j1@example.com") > 0)
    }

    @Test
    fun `J1 refuses empty fields and shows the bad-credentials message`() {
        account("j1-wrong@example.com")
        // Sent with both fields empty, the form shows the e-mail error first; with only the e-mail
        // filled in, it shows the password error.
        click("Sign in")
        waitFor("Enter your email")
        type("Email", "j1-wrong@example.com")
        click("Sign in")
        waitFor("Enter a password")
        // The form checks failed before any token was issued.
        assertEquals(0, tokensOf("j1-wrong@example.com"))
        type("Password", "wrong-password")
        click("Sign in")
        waitFor("Wrong email or password")
        assertFalse(authentication.hasToken())
    }

    @Test
    fun `J2 goes on without an account as a guest`() {
        click("Continue without an account")
        waitFor("Profile")
        assertTrue(shows("Days left: 29", substring = true))
        // Going on as a guest created a virtual account on the backend.
        assertTrue(synchronized(backend.state) { backend.state.accounts.any { it.virtual } })
        assertTrue(authentication.hasToken())
    }

    @Test
    fun `J3 signs up, accepts the EULA and confirms the e-mail code`() {
        click("Sign up")
        signUpWith("Jan Kowalski", "j3@example.com", "secret3")
        enterCode("j3@example.com")
        waitFor("Profile")
        val account = synchronized(backend.state) { backend.state.accountByEmail("j3@example.com")!! }
        assertEquals("Jan", account.firstName)
        assertEquals("secret3", account.password)
        assertTrue(authentication.hasToken())
    }

    @Test
    fun `J3 shows that the login is taken`() {
        account("j3-taken@example.com")
        click("Sign up")
        signUpWith("Jan Kowalski", "j3-taken@example.com", "secret3")
        waitFor("This email is already registered")
        // No code was sent, so the taken login was refused before confirmation.
        assertTrue(backend.lastCodeFor("j3-taken@example.com") == null)
    }

    @Test
    fun `J4 completes a guest account from the Home notice`() {
        click("Continue without an account")
        click("Complete registration")
        waitFor("Complete your registration")
        signUpWith("Ewa Guest", "j4@example.com", "secret4")
        enterCode("j4@example.com")
        waitFor("Profile")
        val account = synchronized(backend.state) { backend.state.accountByEmail("j4@example.com")!! }
        // Completing registration turned the guest's virtual account into a full one.
        assertFalse(account.virtual)
        assertEquals("secret4", account.password)
    }

    @Test
    fun `J5 recovers a password with an e-mail code and is signed in`() {
        account("j5@example.com")
        click("Forgot password?")
        type("Email", "j5@example.com")
        click("Send")
        waitFor("Confirm email")
        // The confirm button (the last clickable node) is tapped twice while this thread holds the
        // backend's state lock, which keeps the backend's answer pending.
        compose.onNode(hasSetTextAction()).performTextReplacement(backend.lastCodeFor("j5@example.com")!!)
        // Tapped again while the backend holds its answer (the button then shows its loader): the code is checked once.
        synchronized(backend.state) { repeat(2) { compose.onAllNodes(hasClickAction()).onLast().performClick(); settle(300) } }
        type("New password", "secret5")
        // Counted before Save, this shows the double tap did not check the code twice.
        assertEquals(2, tokensOf("j5@example.com"))
        type("Repeat new password", "secret5")
        click("Save")
        // Home's own content, which the reset screen's bottom bar does not show.
        waitFor("Panels")
        assertFalse(shows("Repeat new password"))
        // Save wrote the new password on the backend.
        assertEquals("secret5", synchronized(backend.state) { backend.state.accountByEmail("j5@example.com")!!.password })
        assertTrue(authentication.hasToken())
    }

    @Test
    fun `J6 reads the EULA from sign-up`() {
        click("Sign up")
        // The checkbox's label leads to the agreement's text.
        click("I accept the terms of use")
        waitFor("End User License Agreement", substring = true)
    }

    @Test
    fun `J8 signs out from Profile and clears the session`() {
        account("j8@example.com")
        signIn("j8@example.com")
        click("Profile")
        click("Sign out")
        waitFor("Continue without an account")
        assertFalse(authentication.hasToken())
        // Sign-out also empties the local buildings table.
        assertTrue(GlobalContext.get().get<AppDatabase>().buildingQueries.selectAllBuildings().executeAsList().isEmpty())
    }

    @Test
    fun `J47 shows the guest notice once and not again the same day`() {
        click("Continue without an account")
        // Waits until the notice is actually visible, not just present in the tree.
        waitUntil("the notice") { node("Days left: 29", substring = true).isDisplayed() }
        click("Continue")
        // The app opened again the same day: its start composed anew, without the saved state that keeps the sheet hidden.
        compose.runOnUiThread { compose.activity.setContent { ApplicationTheme { Navigation() } } }
        // Statistics shows that Home has composed again before the notice is checked.
        waitFor("Statistics")
        // The notice may still be in the tree; it must only not be visible.
        assertTrue(node("Days left", substring = true).isNotDisplayed())
    }
}
