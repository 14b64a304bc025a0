package com.tech.gpo.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.content.pm.PackageManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.panel.PanelRadio
import standin.panel.PanelStandIn

/**
 * Not a test (surefire only runs *Test classes): the program started inside Robolectric with the backend
 * stand-in and one heating-panel stand-in nearby. It follows the steps of -Dapp.steps, separated by ';':
 * click:Text (a text or an icon's description), button:N or button:last (the N-th button), toggle (the first checkbox or switch),
 * scroll:Text, type:Label=value ({code:e-mail} is the last e-mail code the backend sent there, {pin} the panel's PIN),
 * drag:Text=dx,dy or drag:Text@x,y=dx,dy (from x,y dp off the centre of the node showing Text, by dx,dy dp), wait:seconds,
 * back, grant (the app's permissions). After the start and after each step it prints the screen's semantics tree and
 * the newest toast, and writes a screenshot into -Dapp.out. The clock is stepped as in the BLE job tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner : AppTest() {
    private val panel = PanelStandIn("GPO00000001", networks = mapOf("Home" to "homewifi1"))
    private var toasts = 0
    private var panelShown = panelState()

    /** What the panel shows of itself: a result that no screen of the app shows. */
    private fun panelState() = with(panel) {
        listOf("PIN shown" to pinDisplayed, "buzzer" to buzzerSignals, "joined" to joinedNetwork?.first, "on" to stateOn,
            "mode" to activeModeId, "manual" to manualModeTemperature, "timer" to timer, "surface limit" to maxSurfaceTemperature)
    }

    /** The first node showing [text] or an icon described by it, once there is one. */
    private fun shown(text: String): SemanticsNodeInteraction {
        val matcher = hasText(text) or hasContentDescription(text)
        waitUntil("\"$text\" on screen") { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(matcher)[0]
    }

    private fun show(name: String) {
        settle()
        println("=== screen: $name ===")
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach {
            println(compose.onAllNodes(isRoot())[it].printToString())
        }
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The activity, then each dialog or popup where its gravity and offset put it.
        WindowManagerGlobal.getInstance().windowViews.forEach { window ->
            val lp = window.layoutParams as WindowManager.LayoutParams
            val at = Rect().also { Gravity.apply(lp.gravity, window.width, window.height, Rect(0, 0, view.width, view.height), lp.x, lp.y, it) }
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("app.out", "target/app") + "/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
        if (ShadowToast.shownToastCount() > toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        panelState().let { now -> (now - panelShown.toSet()).takeIf { it.isNotEmpty() }?.let { println("panel: " + it.joinToString { (what, value) -> "$what $value" }) }; panelShown = now }
    }

    private fun drag(text: String, from: Offset, by: Offset) {
        val start = shown(text).fetchSemanticsNode().boundsInRoot.center + from * compose.density.density
        compose.onAllNodes(isRoot())[0].performTouchInput {
            down(start)
            for (step in 1..10) moveTo(start + by * (compose.density.density * step / 10))
            up()
        }
    }

    private fun value(text: String) = text.replace("{pin}", panel.pin)
        .replace(Regex("\\{code:([^}]+)}")) { backend.lastCodeFor(it.groupValues[1]).orEmpty() }

    @Test
    fun run() {
        println("backend stand-in: ${backend.url}; panel stand-in ${panel.serial} nearby, PIN ${panel.pin}, Wi-Fi ${panel.networks}; the phone on Home")
        compose.mainClock.autoAdvance = false
        PanelRadio(panel, "00:11:22:33:44:01").near()
        show("start")
        phoneOnWifi("Home")
        System.getProperty("app.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { index, step ->
            val (verb, argument) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "click" -> scrollTo(shown(argument)).performClick()
                "button" -> compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
                    .let { if (argument == "last") it.onLast() else it[argument.toInt()] }.performClick()
                "toggle" -> compose.onAllNodes(isToggleable())[0].performClick()
                "scroll" -> scrollTo(shown(argument))
                "type" -> Regex("(.*?)(?:#(\\d+))?=(.*)").matchEntire(argument)!!.destructured.let { (label, nth, text) ->
                    type(label, value(text), nth.toIntOrNull() ?: 1)
                }
                "drag" -> Regex("(.+?)(?:@(.+),(.+))?=(.+),(.+)").matchEntire(argument)!!.destructured.let { (text, x, y, dx, dy) ->
                    drag(text, Offset(x.toFloatOrNull() ?: 0f, y.toFloatOrNull() ?: 0f), Offset(dx.toFloat(), dy.toFloat()))
                }
                "wait" -> settle(argument.toLong() * 1000)
                "back" -> compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                "grant" -> RuntimeEnvironment.getApplication().let { app ->
                    shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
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
