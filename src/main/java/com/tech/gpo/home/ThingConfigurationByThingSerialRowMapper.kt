/*
 * Builds a ThingLocalConfigurationDBEntity from eleven values given in the constructor's parameter
 * order.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.TimerShortDTO

import kotlin.jvm.functions.Function11

import kotlinx.datetime.Instant

internal object ThingConfigurationByThingSerialRowMapper :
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
        // The first value is the only one changed: toLong turns an Int 3 into 3L. The remaining
        // ten, including any nulls, are forwarded as given, so their order must stay aligned with
        // the constructor.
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
