/*
 * Serializable container for a list of building hierarchies plus a list of modes.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.BuildingHierarchyDTO
import com.tech.gpo.home.domain.ModeDTO
import kotlinx.serialization.Serializable

@Serializable
data class HierarchyDTO(val buildings: List<BuildingHierarchyDTO>, val modes: List<ModeDTO>)
