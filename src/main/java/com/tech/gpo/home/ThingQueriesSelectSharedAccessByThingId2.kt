/*
 * Builds a ThingSharedAccessDBEntity from a thing id, sharedWith and an optional sharedBy,
 * matching the mapper signature of ThingQueriesSelectSharedAccessByThingId1.
 */
package com.tech.gpo.home

internal object ThingQueriesSelectSharedAccessByThingId2 : (Long, Int, Int?) -> ThingSharedAccessDBEntity {
    override fun invoke(
        thingId: Long,
        sharedWith: Int,
        sharedBy: Int?
    ): ThingSharedAccessDBEntity = ThingSharedAccessDBEntity(thingId, sharedWith, sharedBy)
}
