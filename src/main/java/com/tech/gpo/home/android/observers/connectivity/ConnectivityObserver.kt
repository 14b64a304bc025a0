/*
 * Reports network reachability as a flow of Available and Unavailable states.
 */
package com.tech.gpo.home.android.observers.connectivity

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {

    fun observe(): Flow<Status>

    enum class Status {
        Available, Unavailable
    }
}
