/*
 * String preference key holding the virtual user's password.
 */
package com.tech.gpo.home.repository.preferences

object VirtualUserPassword : StringPreferenceKey("virtual-user-password")
