/*
 * Pairs a group's configuration row with its metric row; either may be null.
 */
package com.tech.gpo.home.repository

import com.tech.gpo.home.GroupConfigurationDBEntity
import com.tech.gpo.home.GroupMetricDBEntity

data class GroupStateSnapshot(
    val configuration: GroupConfigurationDBEntity?,
    val metric: GroupMetricDBEntity?
)
