/*
 * Checks that returning to the foreground reconnects the websocket for whoever is signed in now.
 * The first user connects on sign-in. A second sign-in made straight through AuthenticationService
 * leaves that socket as it is. Only a stop and start of the process lifecycle makes the backend
 * see the second user connected.
 */
package com.tech.gpo.home.android.observers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.SignInDTO
import com.tech.gpo.home.service.SignInError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.context.GlobalContext

/** What the running app watches by itself: coming back to the foreground (B14). */
class ApplicationObserversTest : AppTest() {
    @Test
    fun comingBackToTheForegroundReconnectsTheWebsocketWithTheCurrentUser() {
        val first = account("first@example.com")
        val second = account("second@example.com")
        signIn(first.email)
        waitUntil("websocket of the first user") { backend.isConnected(first.email) }

        // A new sign-in alone keeps the open websocket session.
        val authenticationService = GlobalContext.get().get<AuthenticationService>()
        assertEquals(SignInError.None, runBlocking { authenticationService.signIn(SignInDTO(second.email, "secret1", true)) })
        // Gives any reconnect a second to show before the check.
        settle(1000)
        assertFalse(backend.isConnected(second.email))

        // The cast lets the test send lifecycle events itself, as if the app went to the
        // background and came back.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        waitUntil("websocket of the second user") { backend.isConnected(second.email) }
    }
}
