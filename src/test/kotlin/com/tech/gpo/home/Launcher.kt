package com.tech.gpo.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.pm.PackageManager
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.panel.PanelRadio
import standin.panel.PanelStandIn

/**
 * Not a test (surefire only runs *Test classes): the program started inside Robolectric with the backend
 * stand-in and one heating-panel stand-in nearby. It follows the steps of -Dapp.steps, separated by ';':
 * click:Text, toggle (the first checkbox or switch), scroll:Text, type:Label=value ({code:e-mail} is the last e-mail code the backend sent there,
 * {pin} the panel's PIN), wait:seconds, back, grant (the app's permissions). After the start and after each
 * step it prints the screen's semantics tree and writes a screenshot into -Dapp.out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner : AppTest() {
    private val panel = PanelStandIn("GPO00000001")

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

    private fun value(text: String) = text.replace("{pin}", panel.pin)
        .replace(Regex("\\{code:([^}]+)}")) { backend.lastCodeFor(it.groupValues[1]).orEmpty() }

    @Test
    fun run() {
        println("backend stand-in: ${backend.url}; panel stand-in ${panel.serial} nearby, PIN ${panel.pin}")
        PanelRadio(panel, "00:11:22:33:44:01").near()
        show("start")
        System.getProperty("app.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { index, step ->
            val (verb, argument) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "click" -> click(argument)
                "toggle" -> compose.onAllNodes(isToggleable())[0].performClick()
                "scroll" -> node(argument).performScrollTo()
                "type" -> argument.split('=', limit = 2).let { (label, text) -> type(label, value(text)) }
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
