/*
 * Holds a user's profile for kotlinx serialization, where only id is required and the photo bytes
 * travel as Base64 text through ByteArrayAsBase64Serializer.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.utils.ByteArrayAsBase64Serializer
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Every field except id defaults to null, so keys missing from the input decode to null instead of
 * failing.
 */
@Serializable
class UserProfile(
    val id: Int,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val completed: Boolean? = null,
    val langKey: String? = null,
    val phone: String? = null,
    val birthday: Instant? = null,
    @Serializable(with = ByteArrayAsBase64Serializer::class)
    val photo: ByteArray? = null,
)
