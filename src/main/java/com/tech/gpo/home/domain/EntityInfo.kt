/*
 * Wraps an entity; isEmptyGroup holds only for a GroupInfo whose thingCount is zero.
 */
package com.tech.gpo.home.domain

interface EntityInfo {
    val entity: Entity
}

fun EntityInfo.isEmptyGroup(): Boolean {
    return this is GroupInfo && thingCount == 0
}
