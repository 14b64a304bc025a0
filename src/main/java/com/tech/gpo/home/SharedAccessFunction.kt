/*
 * Forwards its three arguments unchanged to the `BuildingSharedAccessDBEntity` constructor, so it
 * can serve as `SharedAccessCursorMapper`'s `mapper`.
 */
package com.tech.gpo.home

import kotlin.jvm.functions.Function3

object SharedAccessFunction : Function3<Long ,Int ,Int?, BuildingSharedAccessDBEntity> {
    override fun invoke(p1: Long,p2:Int, p3: Int?): BuildingSharedAccessDBEntity {
        return BuildingSharedAccessDBEntity(p1,p2,p3)
    }
}
