/*
 * Forwards errors and user profiles to callbacks registered at runtime; before registration,
 * captureException only logs through Napier and setUser does nothing.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.UserProfile
import io.github.aakira.napier.Napier
import kotlinx.atomicfu.atomic

object SentryService {

    /**
     * Atomic references make a registration from one thread visible to callers on any thread.
     */
    private val logException = atomic<((Throwable) -> Unit)?>(null)
    private val setUser = atomic<((UserProfile?) -> Unit)?>(null)

    fun registerSentryCallbacks(logException: (Throwable) -> Unit, setUser: (UserProfile?) -> Unit) {
        SentryService.logException.value = logException
        SentryService.setUser.value = setUser
    }

    fun captureException(e: Throwable) {
        Napier.e { "$e" }
        logException.value?.invoke(e)
    }

    fun setUser(user: UserProfile?) {
        setUser.value?.invoke(user)
    }
}
