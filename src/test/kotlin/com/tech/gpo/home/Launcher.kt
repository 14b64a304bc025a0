package com.tech.gpo.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import com.tech.gpo.home.android.MainActivity
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn
import standin.keystore.installAndroidKeyStore
import standin.panel.PanelRadio
import standin.panel.PanelStandIn

/**
 * Not a test (surefire only runs *Test classes): the program started inside Robolectric with the backend
 * stand-in and one heating-panel stand-in nearby. It follows the steps of -Dapp.steps, separated by ';':
 * click:Text, scroll:Text, type:Label=value ({code:e-mail} is the last e-mail code the backend sent there,
 * {pin} the panel's PIN), wait:seconds, back, grant (the app's permissions). After the start and after each
 * step it prints the screen's semantics tree and writes a screenshot into -Dapp.out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    companion object {
        lateinit var backend: BackendStandIn
        val panel = PanelStandIn("GPO00000001")

        @JvmStatic
        @BeforeClass
        fun start() {
            installAndroidKeyStore()
            backend = BackendStandIn.start()
            System.setProperty("gpo.server.url", backend.url)
            println("backend stand-in: ${backend.url}; panel stand-in ${panel.serial} nearby, PIN ${panel.pin}")
        }

        @JvmStatic
        @AfterClass
        fun stop() = backend.stop()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /** Lets the app's background work (network, BLE) land for about the given time. */
    private fun settle(millis: Long = 1500) {
        repeat((millis / 50).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.waitForIdle()
        }
    }

    private fun show(name: String) {
        settle()
        println("=== screen: $name ===")
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach {
            println(compose.onAllNodes(isRoot())[it].printToString())
        }
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("app.out", "target/app") + "/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }

    private fun node(text: String): SemanticsNodeInteraction = compose.onAllNodesWithText(text)[0]

    private fun value(text: String) = text.replace("{pin}", panel.pin)
        .replace(Regex("\\{code:([^}]+)}")) { backend.lastCodeFor(it.groupValues[1]).orEmpty() }

    @Test
    fun run() {
        PanelRadio(panel, "00:11:22:33:44:01").near()
        show("start")
        System.getProperty("app.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { index, step ->
            val (verb, argument) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "click" -> node(argument).performClick()
                "scroll" -> node(argument).performScrollTo()
                "type" -> argument.split('=', limit = 2).let { (label, text) ->
                    compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0].performTextReplacement(value(text))
                }
                "wait" -> settle(argument.toLong() * 1000)
                "back" -> compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                "grant" -> RuntimeEnvironment.getApplication().let { app ->
                    shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions!!)
                }
                else -> error("unknown step: $step")
            }
            show("after-${index + 1}-${step.replace(Regex("\\W+"), "_").take(40)}")
        }
    }
}

object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppRunner::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
