package com.tech.gpo.home

import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.compose.ui.unit.toSize
import com.tech.gpo.home.android.MainActivity
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.BackendStandIn
import standin.keystore.installAndroidKeyStore

/**
 * The program from its start, as a user meets it: the backend stand-in runs before Robolectric creates the
 * application, and MainActivity runs under a compose rule. Each test gets fresh app data; the backend keeps its
 * state for the whole sandbox, so each test uses its own accounts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class AppTest {
    companion object {
        /** One backend stand-in per sandbox; the app reads its address (gpo.server.url) on each call. */
        val backend: BackendStandIn by lazy {
            installAndroidKeyStore()
            BackendStandIn.start()
        }

        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            // APP_LOG=1 prints the app's log (Napier, HTTP) while tracing a job.
            if (System.getenv("APP_LOG") != null) ShadowLog.stream = System.out
            System.setProperty("gpo.server.url", backend.url)
        }
    }

    // BaseApplication starts Koin for each test's application: stopped last, even when the start fails. What the app wrote
    // after the test's last settle (a cursor's blink, the activity's teardown) is handed on: from a JVM's second test on
    // nothing else sends it, and the next test's compose rule would wait for it forever.
    @get:Rule(order = 0)
    val koin = object : ExternalResource() {
        override fun after() {
            Snapshot.sendApplyNotifications()
            stopKoin()
        }
    }

    // The app's effects resume on the main thread, as on a device, not on the thread that wakes them.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /** Lets the app's background work (network, BLE, timers) land for about the given time. */
    fun settle(millis: Long = 1500) {
        repeat((millis / 50).toInt()) {
            Thread.sleep(50)
            // State that a click or a field wrote reaches the Recomposer, as a device's frame would hand it on: with the
            // clock stepped, from a JVM's second test on nothing else did so (a dialog's Save never closed it).
            Snapshot.sendApplyNotifications()
            compose.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            pinWindowWidths()
            compose.waitForIdle()
        }
    }

    // Robolectric's windows have no surface, so none draws and Compose's test idling lays them out again instead. Each such
    // pass measures a WRAP_CONTENT dialog at 320dp (the platform's preferred dialog width), then at the full-screen frame
    // Robolectric gives every window: a text field in it writes a new text layout each time and never settles. Such a
    // window keeps the width it was laid out at, as the window manager would give it. This works only while the test steps
    // the clock (autoAdvance off): where the test's idling runs the clock, it lays a new dialog out again and again before
    // settle can pin it.
    private fun pinWindowWidths() = WindowManagerGlobal.getInstance().let { windows ->
        windows.windowViews.filter { it.width > 0 && (it.layoutParams as WindowManager.LayoutParams).width == WindowManager.LayoutParams.WRAP_CONTENT }
            .forEach { windows.updateViewLayout(it, (it.layoutParams as WindowManager.LayoutParams).apply { width = it.width }) }
    }

    /** Calls the view model as the screen's scope does, on the main thread, letting the app work until it returns. */
    fun <T> onMain(call: suspend () -> T): T {
        var result: Result<T>? = null
        MainScope().launch { result = runCatching { call() } }
        waitUntil("view-model call") { result != null }
        return result!!.getOrThrow()
    }

    /** Waits until [condition] holds, letting the app work meanwhile. */
    fun waitUntil(what: String, timeoutMillis: Long = 15000, condition: () -> Boolean) {
        repeat((timeoutMillis / 50).toInt()) {
            if (condition()) return
            settle(50)
        }
        val screen = compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") { compose.onAllNodes(isRoot())[it].printToString() }
        throw AssertionError("Timed out waiting: $what; on screen:\n$screen")
    }

    fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String, substring: Boolean = false) = waitUntil("\"$text\" on screen") { shows(text, substring) }

    fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction = compose.onAllNodesWithText(text, substring)[0]

    fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        scrollTo(node(text, substring)).performClick()
        settle(300)
    }

    /**
     * Scrolls [node] fully into view within each list around it, as performScrollTo does, but lets the app work after each
     * scroll: a list's scroll runs on the app's clock, which performScrollTo waits for without stepping it.
     */
    fun scrollTo(node: SemanticsNodeInteraction): SemanticsNodeInteraction {
        fun delta(start: Float, end: Float, viewStart: Float, viewEnd: Float) =
            if (start < viewStart) start - viewStart else if (end > viewEnd) minOf(end - viewEnd, start - viewStart) else 0f
        repeat(20) {
            val target = node.fetchSemanticsNode()
            val bounds = Rect(target.positionInRoot, target.size.toSize())
            val moves = generateSequence(target.parent) { it.parent }.filter { SemanticsActions.ScrollBy in it.config }.map { list ->
                val view = list.boundsInRoot
                list to Offset(delta(bounds.left, bounds.right, view.left, view.right), delta(bounds.top, bounds.bottom, view.top, view.bottom))
            }
            val (list, by) = moves.firstOrNull { it.second != Offset.Zero } ?: return node
            compose.runOnUiThread { list.config[SemanticsActions.ScrollBy].action?.invoke(by.x, by.y) }
            settle(300)
        }
        return node
    }

    /**
     * Types into the [nth] text field whose label or text is [label], or else contains it; while a dialog shows, only its
     * fields take text, as on a device. The app then works a moment, so a button pressed next reads the typed text.
     */
    fun type(label: String, value: String, nth: Int = 1) {
        val inFront = { if (compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty()) hasSetTextAction() else hasSetTextAction() and hasAnyAncestor(isDialog()) }
        val fields = { exact: Boolean -> compose.onAllNodes(inFront() and hasText(label, substring = !exact)) }
        waitUntil("field \"$label\" #$nth") { fields(false).fetchSemanticsNodes().size >= nth }
        fields(label.isNotEmpty() && fields(true).fetchSemanticsNodes().size >= nth)[nth - 1].performTextReplacement(value)
        settle(300)
    }

    /** The phone joins the Wi-Fi network [ssid] (its LAN is this machine), as the app's network callbacks hear it. */
    fun phoneOnWifi(ssid: String) {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo().apply { ipAddress = 0x0100007F; netmask = -1 })
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).setTransportInfo(WifiInfo.Builder().setSsid(ssid.toByteArray()).setBssid("00:11:22:33:44:55").build())
        shadowOf(application.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), capabilities) }
    }

    /** An account on the backend stand-in (password "secret1"), completed unless [virtual]. */
    fun account(email: String, virtual: Boolean = false) = synchronized(backend.state) {
        backend.state.createAccount(email, "secret1", "Anna", "Nowak", "en", "UTC", virtual)
    }

    /** Signs in through the sign-in screen and waits for Home. */
    fun signIn(email: String) {
        type("Email", email)
        type("Password", "secret1")
        click("Sign in")
        waitFor("Profile")
    }
}
