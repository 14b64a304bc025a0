/*
 * Builds a `SelectAllBuildings` from an untyped list of 26 arguments by casting each position to
 * its field type. It is the counterpart of `AllBuildingsCursorMapper`, whose argument order must
 * match these positions.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.metrics.BuildingMetric
import kotlin.jvm.functions.FunctionN
import kotlinx.datetime.Instant

object SelectAllBuildingsFunction:FunctionN<SelectAllBuildings> {
    /**
     * Reports 26 parameters, which matches the size check in `invoke`.
     */
    override val arity: Int
        get() = 26

    override fun invoke(vararg p1: Any?): SelectAllBuildings {
        // A call with any other count, for example 25 values, fails here before any cast is
        // attempted.
        if (p1.size != 26) {
            throw IllegalArgumentException("Expected 26 arguments")
        }
        // Positions 0 to 4 are cast to non-null types, so a null there fails the cast. A value of
        // the wrong type at any position throws ClassCastException.
        return SelectAllBuildings(
            p1[0] as Long,
            p1[1] as String,
            p1[2] as Long,
            p1[3] as AccessLevel,
            p1[4] as Long,
            p1[5] as Long?,
            p1[6] as Boolean?,
            p1[7] as Int?,
            p1[8] as Float?,
            p1[9] as Float?,
            p1[10] as Float?,
            p1[11] as Instant?,
            p1[12] as String?,
            p1[13] as TimerDTO?,
            p1[14] as Long?,
            p1[15] as BuildingMetric?,
            p1[16] as Instant?,
            p1[17] as Long?,
            p1[18] as Float?,
            p1[19] as Float?,
            p1[20] as Float?,
            p1[21] as Instant?,
            p1[22] as Long?,
            p1[23] as String?,
            p1[24] as Double?,
            p1[25] as Double?
        )
    }

}
