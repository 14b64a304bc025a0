/*
 * Pairs sharedWith with a nullable sharedBy; unlike the other models, it is not marked
 * Serializable.
 */
package com.tech.gpo.home.domain

data class SharedAccess(
    val sharedWith: Int,
    val sharedBy: Int?
)
