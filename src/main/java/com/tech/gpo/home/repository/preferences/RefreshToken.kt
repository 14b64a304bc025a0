/*
 * String preference key holding the refresh token.
 */
package com.tech.gpo.home.repository.preferences

object RefreshToken : StringPreferenceKey("refresh-token")
