/*
 * Wraps a possibly null pin string in a SelectThingPinBySerial result, unchanged.
 */
package com.tech.gpo.home

import kotlin.jvm.functions.Function1

internal object ThingPinBySerialRowMapper : Function1<String?, SelectThingPinBySerial> {
    override fun invoke(p1: String?): SelectThingPinBySerial {
        return SelectThingPinBySerial(p1)
    }
}
