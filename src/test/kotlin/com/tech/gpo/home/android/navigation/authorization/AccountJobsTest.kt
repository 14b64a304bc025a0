package com.tech.gpo.home.android.navigation.authorization

import com.tech.gpo.home.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** Account jobs from the program's start (J1, J2). */
class AccountJobsTest : AppTest() {
    @Test
    fun `J1 signs in with e-mail and password and opens Home`() {
        account("j1@example.com")
        signIn("j1@example.com")
        assertTrue(shows("Home"))
    }

    @Test
    fun `J2 goes on without an account as a guest`() {
        click("Continue without an account")
        waitFor("Complete registration to keep your account", substring = true)
    }
}
