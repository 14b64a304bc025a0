/*
 * Builds a `BuildingConfigurationDBEntity` by forwarding its nine arguments in the same order to
 * the constructor. This lets the constructor be used where a `Function9` is expected, such as the
 * `mapper` of `BuildingConfigurationCursorMapper`.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.TimerDTO
import kotlin.jvm.functions.Function9
import kotlinx.datetime.Instant

object BuildingConfigurationFunction:Function9<Long, Boolean?, Int?, Float?, Float?, Float?, Instant?, String?, TimerDTO?, BuildingConfigurationDBEntity> {
    override fun invoke(
        p1: Long,
        p2: Boolean?,
        p3: Int?,
        p4: Float?,
        p5: Float?,
        p6: Float?,
        p7: Instant?,
        p8: String?,
        p9: TimerDTO?
    ): BuildingConfigurationDBEntity = BuildingConfigurationDBEntity(
        p1,
        p2,
        p3,
        p4,
        p5,
        p6,
        p7,
        p8,
        p9
    )
}
