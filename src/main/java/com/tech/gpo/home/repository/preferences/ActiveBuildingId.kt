/*
 * Preference key holding the active building's id as a Long.
 */
package com.tech.gpo.home.repository.preferences

object ActiveBuildingId : LongPreferenceKey("active-building-id")
