/*
 * Wraps a Thing so it can be passed on as EntityInfo.
 */
package com.tech.gpo.home.domain

class ThingInfo(val thing: Thing) : EntityInfo {
    override val entity: Thing
        get() = thing
}
