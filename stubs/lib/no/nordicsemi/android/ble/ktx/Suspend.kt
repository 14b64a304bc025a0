/*
 * Stand-in for the unserved library no.nordicsemi.android:ble-ktx: only the suspend() extension
 * the app calls, written over the served no.nordicsemi.android:ble.
 */
package no.nordicsemi.android.ble.ktx

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import no.nordicsemi.android.ble.Request
import no.nordicsemi.android.ble.exception.InvalidRequestException
import no.nordicsemi.android.ble.exception.RequestFailedException

/**
 * Enqueues the request and suspends until it completes; a failed or invalid request throws.
 */
suspend fun Request.suspend() {
    val request = this
    suspendCancellableCoroutine { continuation ->
        request
            .done { if (continuation.isActive) continuation.resume(Unit) }
            .fail { _, status -> if (continuation.isActive) continuation.resumeWithException(RequestFailedException(request, status)) }
            .invalid { if (continuation.isActive) continuation.resumeWithException(InvalidRequestException(request)) }
            .enqueue()
    }
}
