@file:JvmName("GroupBasicServiceKt")

package com.tech.gpo.home.service.group

import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.configuration.GroupUIConfiguration
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration

/**
 * thingGroup supplies the id used to select member things; the receiver is the group that gets
 * copied.
 */
internal fun ThingGroup.fillInOnlineStatus(
    thingGroup: ThingGroup,
    things: List<Thing>,
): ThingGroup {
    val configuration = configuration.fillInOnlineStatus(things.filter { it.groupId == thingGroup.id })
    return copy(configuration = configuration)
}

/**
 * Online if any member heating panel reports online; other thing types are ignored, and a group
 * with none is offline.
 */
private fun GroupUIConfiguration.fillInOnlineStatus(groupThings: List<Thing>): GroupUIConfiguration =
    copy(
        isOnline =
            groupThings
                .mapNotNull { thing ->
                    (thing.configuration as? HeatingPanelUIConfiguration)?.isOnline
                }.any { it },
    )
