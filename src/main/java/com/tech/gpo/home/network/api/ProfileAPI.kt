package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.UserProfile

/**
 * An empty photo array becomes null. A missing profile leaves profileCompleted, phone and birthday
 * null.
 */
internal fun AccountDTO.toUserProfile(profilePhoto: ByteArray): UserProfile {
    return UserProfile(
        id = this.id,
        email = this.email,
        firstName = this.firstName,
        lastName = this.lastName,
        profileCompleted = this.profile?.completed,
        langKey = this.langKey,
        phone = this.profile?.phone,
        birthday = this.profile?.birthday,
        profilePhoto = profilePhoto.takeIf { it.isNotEmpty() }
    )
}
