/*
 * Boolean preference key stored under the "is-first-launch" name.
 */
package com.tech.gpo.home.repository.preferences

object IsFirstLaunch : BooleanPreferenceKey("is-first-launch")
