/*
 * Preference key holding a UserProfile value under the "profile" name.
 */
package com.tech.gpo.home.repository.preferences

import com.tech.gpo.home.domain.UserProfile

object Profile : PreferenceKey<UserProfile>("profile")
