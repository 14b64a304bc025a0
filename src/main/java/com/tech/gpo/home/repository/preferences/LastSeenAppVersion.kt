/*
 * Key for the last seen app version, typed as String directly on PreferenceKey.
 */
package com.tech.gpo.home.repository.preferences

object LastSeenAppVersion : PreferenceKey<String>("last-seen-app-version")
