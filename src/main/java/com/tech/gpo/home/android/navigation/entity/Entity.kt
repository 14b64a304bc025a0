/*
 * Registers the device and group destinations in the navigation graph, and sends an entity to its
 * screen according to its type.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.routeToId
import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingGroup

fun NavGraphBuilder.addEntitiesGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier
) {
    addDevicesGraph(navController, mainViewModel, globalModifier)
    addGroupsGraph(navController, mainViewModel, globalModifier)
}

/**
 * A Thing goes to the HeatingPanel route and a ThingGroup to HeatingPanelGroup, each filled with
 * the entity's id; any other Entity subtype throws IllegalArgumentException before navigate runs.
 */
fun NavController.navigateToEntity(entity: Entity) {
    navigate(
        when (entity) {
            is Thing -> Routes.HeatingPanel.routeToId(entity.id)
            is ThingGroup -> Routes.HeatingPanelGroup.routeToId(entity.id)
            else -> throw IllegalArgumentException()
        }
    )
}
