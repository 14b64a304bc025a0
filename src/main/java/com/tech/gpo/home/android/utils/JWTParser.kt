/*
 * Reads a JWT's expiry and turns it into whole days remaining.
 */
package com.tech.gpo.home.android.utils

import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.tech.gpo.home.service.SentryService
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Days are truncated, so an expiry 36 hours away gives 1, and a past expiry gives 0. The result is
 * null without an exp claim, or after reporting a decode failure to SentryService.
 */
fun getTokenRemainingDays(token: String): Int? {
    return try {
        JWT(token).expiresAt
            ?.let {ChronoUnit.DAYS.between(Instant.now(), it.toInstant()).toInt().coerceAtLeast(0)}
    } catch (decodeException: DecodeException) {
        SentryService.captureException(decodeException)
        null
    }
}
