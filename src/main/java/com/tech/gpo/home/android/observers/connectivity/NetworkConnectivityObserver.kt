/*
 * Turns ConnectivityManager default-network callbacks into a cold flow. Each collector registers
 * its own callback, which is unregistered when that collection ends.
 */
package com.tech.gpo.home.android.observers.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Follows the default network: the current state first, then each change.
 */
class NetworkConnectivityObserver(context: Context) : ConnectivityObserver {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun observe(): Flow<ConnectivityObserver.Status> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(ConnectivityObserver.Status.Available)
            }

            override fun onLost(network: Network) {
                trySend(ConnectivityObserver.Status.Unavailable)
            }

            override fun onUnavailable() {
                trySend(ConnectivityObserver.Status.Unavailable)
            }
        }
        // Any active network counts as Available, whether or not it has been validated.
        trySend(
            if (connectivityManager.activeNetwork != null) ConnectivityObserver.Status.Available
            else ConnectivityObserver.Status.Unavailable
        )
        // If a default network exists, onAvailable also fires right after registering;
        // distinctUntilChanged then drops the repeated Available.
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Suspends until the collector cancels, then unregisters this callback.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
