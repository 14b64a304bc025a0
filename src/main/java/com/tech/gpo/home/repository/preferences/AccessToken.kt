/*
 * Preference key under which the access token string is stored.
 */
package com.tech.gpo.home.repository.preferences

object AccessToken : StringPreferenceKey("access-token")
