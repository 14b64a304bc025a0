package com.tech.gpo.home.android.observers.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tech.gpo.home.android.navigation.MainViewModel

/**
 * Observes the process lifecycle: when the app comes back to the foreground the websockets are
 * restarted at once, since the link may have dropped while the app was in the background.
 */
class ApplicationLifecycleObserver(private val viewModel: MainViewModel) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        viewModel.restartWebsockets()
    }
}
