/*
 * Holds the app info and a changeable user id, and builds the User-Agent text again on each read.
 */
package com.tech.gpo.home.network.client

import com.tech.gpo.home.utils.ApplicationInfo
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic

class UserAgentConfig(private val applicationInfo: ApplicationInfo) {

    /**
     * The atomic reference lets the id be set and read from different threads without locking.
     */
    private val userIdRef: AtomicRef<Int?> = atomic(null)
    var userId: Int?
        get() = userIdRef.value
        set(value) { userIdRef.value = value }
    /**
     * A null userId is written as the text "null".
     */
    val userAgent: String
        get() = "Ktor ${applicationInfo.os} App version ${applicationInfo.appVersion} User id $userId"
}
