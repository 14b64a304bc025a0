/*
 * Pairs a thing group with its thing count, exposing the group as the entity.
 */
package com.tech.gpo.home.domain

class GroupInfo(
    val group: ThingGroup,
    val thingCount: Int
) : EntityInfo {
    override val entity: ThingGroup get() = group
}
