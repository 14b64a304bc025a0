/*
 * Holds one flat row of group data, in which the first six properties are required and the
 * remaining ones may be null.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.metrics.GroupMetric
import kotlinx.datetime.Instant

/**
 * As a data class, its equals, hashCode and copy cover all seventeen properties, including the
 * separate groupId_ and lastUpdated_ columns.
 */
data class SelectAllGroups(
	val id: Long,
	val name: String,
	val buildingId: Long,
	val accessLevel: AccessLevel,
	val online: Boolean,
	val version: Long,
	val groupId: Long?,
	val stateOn: Boolean?,
	val activeModeId: Int?,
	val manualModeTemperature: Float?,
	val maxTargetTemperature: Float?,
	val maxSurfaceTemperature: Float?,
	val lastUpdated: Instant?,
	val timer: TimerDTO?,
	val groupId_: Long?,
	val metric: GroupMetric?,
	val lastUpdated_: Instant?,
)
