/*
 * Boolean preference key stored under the "automatic-building-change" name.
 */
package com.tech.gpo.home.repository.preferences

object AutomaticBuildingChange : BooleanPreferenceKey("automatic-building-change")
