/*
 * Wraps a building's configuration entity, which may be null.
 */
package com.tech.gpo.home.repository

import com.tech.gpo.home.BuildingConfigurationDBEntity

data class BuildingStateSnapshot(
    val configuration: BuildingConfigurationDBEntity?
)
