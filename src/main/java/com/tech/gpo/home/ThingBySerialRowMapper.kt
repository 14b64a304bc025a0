/*
 * Turns one result row, given as nineteen positional values, into a ThingDBEntity. Numeric columns
 * come in as Number and are widened with toLong. The loosely typed columns are cast straight to
 * their target types, so the caller must already hold values of exactly those types.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.ConnectionType
import com.tech.gpo.home.domain.ThingStatus

import kotlin.jvm.functions.Function19

import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement

internal object ThingBySerialRowMapper :
    Function19<Number, String, String, Any?, Number, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
            Any?, Number, Boolean, Number, ThingDBEntity> {
    override fun invoke(
        p1: Number,
        p2: String,
        p3: String,
        p4: Any?,
        p5: Number,
        p6: Any?,
        p7: Any?,
        p8: Any?,
        p9: Any?,
        p10: Any?,
        p11: Any?,
        p12: Any?,
        p13: Any?,
        p14: Any?,
        p15: Any?,
        p16: Any?,
        p17: Number,
        p18: Boolean,
        p19: Number,
    ): ThingDBEntity {
        // Widening and casting behave differently. An Int 7 in p1 becomes 7L, but an Int 7 in p4
        // fails the Long? cast. A null in p8, p13 or p16 also throws, because those casts are to
        // non-null types.
        return ThingDBEntity(
            p1.toLong(),
            p2,
            p3,
            p4 as Long?,
            p5.toLong(),
            p6 as Int?,
            p7 as Long?,
            p8 as ThingStatus,
            p9 as Instant?,
            p10 as Instant?,
            p11 as ConnectionType?,
            p12 as String?,
            p13 as ConnectionStatus,
            p14 as JsonElement?,
            p15 as JsonElement?,
            p16 as AccessLevel,
            p17.toLong(),
            p18,
            p19.toLong(),
        )
    }
}
