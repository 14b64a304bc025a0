package com.tech.gpo.home.android.observers

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.tech.gpo.home.AppTest
import com.tech.gpo.home.service.NetworkMonitoringService
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** What the running app watches by itself: the network (B10). */
class NetworkObserverTest : AppTest() {
    @Test
    fun onlineStatusFollowsTheDefaultNetwork() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork!!
        // Other parts (Sentry) watch the network too: the app's own observer is the one to tell.
        fun appObservers() = shadowOf(connectivityManager).networkCallbacks.filter { it.javaClass.name.startsWith("com.tech.gpo") }
        waitUntil("network observer registered and online") { appObservers().isNotEmpty() && NetworkMonitoringService.applicationIsOnline.value }

        appObservers().forEach { it.onLost(network) }
        waitUntil("offline after the network is lost") { !NetworkMonitoringService.applicationIsOnline.value }

        appObservers().forEach { it.onAvailable(network) }
        waitUntil("online again") { NetworkMonitoringService.applicationIsOnline.value }
    }
}
