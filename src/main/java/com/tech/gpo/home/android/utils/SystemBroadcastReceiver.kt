/*
 * Ties a BroadcastReceiver to composition: it is registered when the composable enters and
 * unregistered when it leaves, or when the context or action changes and the effect restarts.
 */
package com.tech.gpo.home.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Receives the system broadcast systemAction while this is in composition.
 */
@Composable
fun SystemBroadcastReceiver(systemAction: String, onSystemEvent: (intent: Intent?) -> Unit) {
    val context = LocalContext.current
    // rememberUpdatedState lets the receiver call the newest onSystemEvent without registering
    // again on each recomposition.
    val currentOnSystemEvent by rememberUpdatedState(onSystemEvent)
    DisposableEffect(context, systemAction) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                currentOnSystemEvent(intent)
            }
        }
        // The receiver is registered as exported, so broadcasts for this action sent by other apps
        // are delivered as well.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(systemAction), ContextCompat.RECEIVER_EXPORTED)
        onDispose { context.unregisterReceiver(receiver) }
    }
}
