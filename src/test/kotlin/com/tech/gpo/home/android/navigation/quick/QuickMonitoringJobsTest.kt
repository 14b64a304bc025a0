/*
 * Checks the quick-monitoring screen on its own. Two panels are made near through PanelRadio, and
 * the app's content is replaced by a NavHost that starts at the quick-monitoring route. The test
 * then reads the values the screen shows from the panels. Turning on the checkbox narrows the list
 * to the panel outside the temperature range.
 */
package com.tech.gpo.home.android.navigation.quick

import android.Manifest
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.quick.monitoring.addQuickMonitoring
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.panel.PanelRadio
import standin.panel.PanelStandIn

/** J46 from its destination: Home offers it only in development builds (Build.IS_DEVELOPMENT_BUILD). */
class QuickMonitoringJobsTest : AppTest() {
    @Test
    fun `J46 shows the advertised values of nearby panels and filters those out of the temperature range`() {
        compose.mainClock.autoAdvance = false
        // The screen's Bluetooth scan needs these runtime permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        PanelRadio(PanelStandIn("GPO00000461").apply { outerTemperature = 21f }, "00:11:22:33:44:61").near()
        // An inner temperature of 30 makes this the panel out of range.
        PanelRadio(PanelStandIn("GPO00000462").apply { innerTemperature = 30f; outerTemperature = 21f }, "00:11:22:33:44:62").near()
        compose.runOnUiThread {
            // Replaces the app's UI, so the screen opens without going through Home.
            compose.activity.setContent {
                ApplicationTheme {
                    val navController = rememberNavController()
                    NavHost(navController, startDestination = Routes.QuickMonitoring.route) { addQuickMonitoring(navController) }
                }
            }
        }
        // The screen scans while it is shown; the counter is out-of-range panels / all panels.
        waitFor(" / 2")
        // One of the two panels is counted as out of range.
        assertTrue(shows(" 1"))
        assertTrue(listOf("Serial number GPO00000461", "Inner temperature: 21.5", "Outer temperature: 21.0", "Current 2.5A", "Voltage 230.0V").all { shows(it) })
        // The first checkbox on screen is the out-of-range filter.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox))[0].performClick()
        // Lets the filtered list settle before it is read.
        settle(500)
        assertTrue(shows("Serial number GPO00000462") && shows("Inner temperature: 30.0"))
        assertFalse(shows("Serial number GPO00000461"))
    }
}
