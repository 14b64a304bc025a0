/*
 * Assembles a ThingLocalConfigurationDBEntity from eleven positional values, taken in the
 * constructor's order.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.TimerShortDTO

import kotlin.jvm.functions.Function11

import kotlinx.datetime.Instant

internal object ThingConfigurationByThingIdRowMapper :
    Function11<Number, Boolean?, Int?, Float?, Float?, Float?, String?, String?, Instant?, TimerShortDTO?, Long?, ThingLocalConfigurationDBEntity> {
    override fun invoke(
        p1: Number,
        p2: Boolean?,
        p3: Int?,
        p4: Float?,
        p5: Float?,
        p6: Float?,
        p7: String?,
        p8: String?,
        p9: Instant?,
        p10: TimerShortDTO?,
        p11: Long?,
    ): ThingLocalConfigurationDBEntity {
        // Only the id is converted: p1 is widened with toLong, so an Int 12 becomes 12L. The other
        // ten values, nulls included, pass through untouched, so the argument order must match the
        // constructor's.
        return ThingLocalConfigurationDBEntity(
            p1.toLong(),
            p2,
            p3,
            p4,
            p5,
            p6,
            p7,
            p8,
            p9,
            p10,
            p11,
        )
    }
}
