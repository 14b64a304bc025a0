/*
 * Starts the Android application: it records start timing for Sentry, sets up logging and starts
 * Koin with the app, Android and view model modules. It then registers SentryService callbacks so
 * exceptions reach Sentry and the Sentry user follows the current profile.
 */
package com.tech.gpo.home

import android.app.Application
import android.os.SystemClock

import com.tech.gpo.home.android.di.androidModule
import com.tech.gpo.home.android.di.viewModelModule
import com.tech.gpo.home.di.appModule
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.utils.setupLogging

import io.sentry.Sentry
import io.sentry.android.core.performance.AppStartMetrics
import io.sentry.protocol.User

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

public class BaseApplication : Application() {
    override fun onCreate() {
        // Runs before super.onCreate and pairs with onApplicationPostCreate at the end, so
        // Sentry's start metrics cover this whole method.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        // elapsedRealtime counts from boot and ignores wall-clock changes, so a later reading
        // minus this value gives time since start.
        applicationStartTimeMillis = SystemClock.elapsedRealtime()
        setupLogging()

        startKoin {
            androidContext(this@BaseApplication)
            androidLogger()
            modules(
                appModule(),
                androidModule(),
                viewModelModule
            )
        }

        // The first callback sends an exception to Sentry. The second sets the user from the
        // profile's id and email, or clears it when the profile is null.
        SentryService.registerSentryCallbacks(
            { e -> Sentry.captureException(e) },
            { profile ->
                if (profile != null) {
                    val user = User().apply {
                        id = profile.id.toString()
                        email = profile.email
                    }
                    Sentry.setUser(user)
                } else {
                    Sentry.configureScope { scope -> scope.user = null }
                }
            }
        )
        AppStartMetrics.onApplicationPostCreate(this)
    }
    public companion object {
        /**
         * Stays 0 until onCreate runs.
         */
        public var applicationStartTimeMillis: Long = 0
    }
}
