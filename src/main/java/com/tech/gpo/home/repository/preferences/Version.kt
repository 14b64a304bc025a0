/*
 * Int-valued preference key stored under the name "version".
 */
package com.tech.gpo.home.repository.preferences

object Version : IntPreferenceKey("version")
