/*
 * Checks that installToastListener, once composed, turns toast calls with a ToastError or
 * ToastSuccess into Android toasts whose text is the entry's string resource. A bare
 * ComponentActivity hosts only the listener, and Robolectric's ShadowToast records what was shown.
 */
package com.tech.gpo.home.android.utils

import android.app.Application
import android.os.Looper
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tech.gpo.home.service.ToastError
import com.tech.gpo.home.service.ToastSuccess
import com.tech.gpo.home.service.toast
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** B13: what the services hand to ToastService is shown as an Android toast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToastListenerTest {
    /**
     * Runs up to 200 rounds, each sleeping 10 ms of real time and running the main looper 20 ms
     * ahead. That is about 2 s real and 4 s of looper time at most. It returns without failing,
     * leaving the asserts after it to fail.
     */
    private fun waitForToastCount(count: Int) {
        repeat(200) {
            if (ShadowToast.shownToastCount() >= count) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Test
    fun serviceToastsAreShownWithTheirText() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { installToastListener() }
        // Lets the composition start the listener before the first toast is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        toast(ToastError.COULD_NOT_RELOGIN_USER)
        waitForToastCount(1)
        assertEquals(activity.getString(ToastError.COULD_NOT_RELOGIN_USER.text.resourceId), ShadowToast.getTextOfLatestToast())
        // Errors are shown for the long duration.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)

        toast(ToastSuccess.PASSWORD_CHANGED_SUCCESSFULLY)
        waitForToastCount(2)
        assertEquals(activity.getString(ToastSuccess.PASSWORD_CHANGED_SUCCESSFULLY.text.resourceId), ShadowToast.getTextOfLatestToast())
    }
}
