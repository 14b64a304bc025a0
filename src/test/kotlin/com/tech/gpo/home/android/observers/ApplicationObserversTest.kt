package com.tech.gpo.home.android.observers

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.android.MainActivity
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.NetworkMonitoringService
import com.tech.gpo.home.service.SignInDTO
import com.tech.gpo.home.service.SignInError
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the running app watches by itself: the network (B10) and coming back to the foreground (B14). */
@RunWith(RobolectricTestRunner::class)
class ApplicationObserversTest {
    companion object {
        // Before Robolectric creates the application, which opens the preferences and the client.
        @JvmStatic
        @BeforeClass
        fun start() = AppTest.startStandIns()
    }

    private val backend = AppTest.backend

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(1500) {
            if (condition()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        throw AssertionError("Timed out waiting: $what")
    }

    @Test
    fun onlineStatusFollowsTheDefaultNetwork() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("online at start") { NetworkMonitoringService.applicationIsOnline.value }

        val context: Context = ApplicationProvider.getApplicationContext()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork!!
        waitUntil("network observer registered") { shadowOf(connectivityManager).networkCallbacks.isNotEmpty() }
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onLost(network) }
        waitUntil("offline after the network is lost") { !NetworkMonitoringService.applicationIsOnline.value }

        shadowOf(connectivityManager).networkCallbacks.forEach { it.onAvailable(network) }
        waitUntil("online again") { NetworkMonitoringService.applicationIsOnline.value }
    }

    @Test
    fun comingBackToTheForegroundReconnectsTheWebsocketWithTheCurrentUser() {
        val (first, second) = synchronized(backend.state) {
            listOf("first@example.com", "second@example.com").map {
                backend.state.createAccount(it, "secret1", null, null, "en", "UTC", virtual = false)
            }
        }
        val authenticationService = GlobalContext.get().get<AuthenticationService>()
        fun signIn(email: String) = runBlocking { authenticationService.signIn(SignInDTO(email, "secret1", true)) }
        assertEquals(SignInError.None, signIn(first.email))

        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("websocket of the first user") { backend.isConnected(first.email) }

        // A new sign-in alone keeps the open websocket session.
        assertEquals(SignInError.None, signIn(second.email))
        repeat(100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(backend.isConnected(second.email))

        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        waitUntil("websocket of the second user") { backend.isConnected(second.email) }
    }
}
