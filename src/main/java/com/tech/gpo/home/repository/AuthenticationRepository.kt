/*
 * Wraps the Preferences store with typed getters and setters for sign-in data: the access and
 * refresh token pair, the remember-me flag, the virtual user's password, and the values that carry
 * a registration or code confirmation across restarts. Reads are plain calls while every write is
 * a suspend call, so only writers need a coroutine.
 */
package com.tech.gpo.home.repository

import com.tech.gpo.home.repository.preferences.AccessToken
import com.tech.gpo.home.repository.preferences.CodeTypeKey
import com.tech.gpo.home.repository.preferences.EmailForCodeConfirmation
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.repository.preferences.Profile
import com.tech.gpo.home.repository.preferences.RefreshToken
import com.tech.gpo.home.repository.preferences.RememberMe
import com.tech.gpo.home.repository.preferences.VirtualUserLogoutNotificationLastShownTime
import com.tech.gpo.home.repository.preferences.VirtualUserPassword
import com.tech.gpo.home.repository.preferences.WaitingForRegistrationConfirmation
import com.tech.gpo.home.service.CodeType
import com.tech.gpo.home.service.TokenInfo
import kotlinx.datetime.Instant

/**
 * The signed-in user's tokens and the sign-in state kept between runs, all in the encrypted
 * preferences. Sign-out clears them with the rest of the preferences.
 */
class AuthenticationRepository(private val preferences: Preferences) {

    /**
     * Null when no token has been saved or after deleteTokens.
     */
    fun getAccessToken(): String? = preferences.getPreference(AccessToken)

    fun getRefreshToken(): String? = preferences.getPreference(RefreshToken)

    /**
     * Both tokens are replaced together, the access token first.
     */
    suspend fun saveTokens(tokenInfo: TokenInfo) {
        preferences.setPreference(AccessToken, tokenInfo.accessToken)
        preferences.setPreference(RefreshToken, tokenInfo.refreshToken)
    }

    /**
     * Removes only the two tokens; remember-me, the virtual user's password and the confirmation
     * values stay in place.
     */
    suspend fun deleteTokens() {
        preferences.removePreference(AccessToken)
        preferences.removePreference(RefreshToken)
    }

    /**
     * A value never saved counts as false.
     */
    fun getRememberMe(): Boolean = preferences.getPreference(RememberMe) ?: false

    suspend fun saveRememberMe(rememberMe: Boolean) {
        preferences.setPreference(RememberMe, rememberMe)
    }

    suspend fun saveVirtualUserPassword(password: String) {
        preferences.setPreference(VirtualUserPassword, password)
    }

    /**
     * A user signed in without registration has the generated password stored.
     */
    fun isVirtualUser(): Boolean = preferences.getPreference(VirtualUserPassword) != null

    /**
     * The signed-in user's email, from the stored profile.
     */
    fun getEmail(): String? = preferences.getPreference(Profile)?.email

    /**
     * This class only ever stores true and clears by removing the key, so through it the result is
     * true or null, never false.
     */
    fun getWaitingForRegistrationConfirmation(): Boolean? =
        preferences.getPreference(WaitingForRegistrationConfirmation)

    suspend fun setWaitingForRegistrationConfirmation() {
        preferences.setPreference(WaitingForRegistrationConfirmation, true)
    }

    suspend fun clearWaitingForRegistrationConfirmation() {
        preferences.removePreference(WaitingForRegistrationConfirmation)
    }

    /**
     * The address a confirmation code was sent to; this class replaces it on each set but never
     * removes it.
     */
    fun getEmailForCodeConfirmation(): String? = preferences.getPreference(EmailForCodeConfirmation)

    suspend fun setEmailForCodeConfirmation(email: String) {
        preferences.setPreference(EmailForCodeConfirmation, email)
    }

    /**
     * Null when no code type has been saved.
     */
    fun getCodeType(): CodeType? = preferences.getPreference(CodeTypeKey)

    suspend fun setCodeType(codeType: CodeType) {
        preferences.setPreference(CodeTypeKey, codeType)
    }

    /**
     * Null until the first time is recorded through the setter below.
     */
    fun getVirtualUserLogoutNotificationLastShownTime(): Instant? =
        preferences.getPreference(VirtualUserLogoutNotificationLastShownTime)

    suspend fun setVirtualUserLogoutNotificationLastShownTime(time: Instant) {
        preferences.setPreference(VirtualUserLogoutNotificationLastShownTime, time)
    }
}
