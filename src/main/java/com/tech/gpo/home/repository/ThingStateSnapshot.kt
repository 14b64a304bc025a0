/*
 * Pairs a thing's local configuration row with its metric row; either may be null.
 */
package com.tech.gpo.home.repository

import com.tech.gpo.home.ThingLocalConfigurationDBEntity
import com.tech.gpo.home.ThingMetricDBEntity

data class ThingStateSnapshot(
    val configuration: ThingLocalConfigurationDBEntity?,
    val metric: ThingMetricDBEntity?
)
