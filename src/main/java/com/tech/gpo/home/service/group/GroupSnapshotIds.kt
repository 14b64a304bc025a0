/*
 * Carries one Int group snapshot id plus Int thing snapshot ids keyed by Long.
 */
package com.tech.gpo.home.service.group

data class GroupSnapshotIds(val groupSnapshotId: Int, val thingSnapshotIds: Map<Long, Int>)
