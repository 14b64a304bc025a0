/*
 * Keeps the signed-in user's profile in preferences and exposes it as a state flow. refreshProfile
 * fetches the profile and writes its JSON under the preferences mutex. It pushes the new value
 * into any flow already created for that key. Afterwards it always re-reads the stored copy to set
 * the user-agent user id and the Sentry user. Photo and info updates pass refreshProfile and a
 * saved toast to handleErrorsWithToasts, while account deletion passes sign-out.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.UserProfile
import com.tech.gpo.home.network.api.ProfileAPI
import com.tech.gpo.home.network.api.UpdateProfileDto
import com.tech.gpo.home.network.client.UserAgentConfig
import com.tech.gpo.home.network.error.ConnectionException
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.repository.preferences.PreferencesSerializationException
import com.tech.gpo.home.repository.preferences.Profile
import com.tech.gpo.home.utils.json
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class ProfileService(
    private val userAgentConfig: UserAgentConfig,
    private val profileAPI: ProfileAPI,
    private val preferences: Preferences,
) {
    val profile: StateFlow<UserProfile?> = preferences.getPreferenceAsFlow(Profile)

    init {
        // Seeds the user id and Sentry user from the profile stored at construction; with no
        // stored profile both are set to null.
        userAgentConfig.userId = profile.value?.id
        SentryService.setUser(profile.value)
    }

    /**
     * A null profile counts as not completed, so both canEditMode overloads return false until a
     * completed profile is stored.
     */
    val isCompletedUser: Boolean get() = profile.value?.completed ?: false

    fun canEditMode(mode: Mode): Boolean = mode.editable && isCompletedUser
    fun canEditMode(mode: EditMode): Boolean = mode.editable && isCompletedUser

    suspend fun refreshProfile() {
        try {
            profileAPI.getProfile().fold(
                onSuccess = { profile ->
                    preferences.mutex.withLock {
                        // If encoding fails, the error is reported and the block returns before
                        // writing, so the stored value and flow stay unchanged.
                        val encoded = try {
                            json.encodeToString(profile)
                        } catch (e: Exception) {
                            SentryService.captureException(
                                PreferencesSerializationException("Error serializing value: $profile", e)
                            )
                            return@withLock
                        }
                        preferences.kmmPreferences.putString(Profile.key, encoded)
                        // Only a flow already created for Profile.key is updated, after the string
                        // is stored and while the mutex is still held.
                        @Suppress("UNCHECKED_CAST")
                        (preferences.flows[Profile.key] as MutableStateFlow<Any?>?)?.update { profile }
                    }
                },
                onFailure = { apiError ->
                    if (apiError !is ConnectionException) {
                        SentryService.captureException(ProfileRetrievalError(apiError))
                    }
                },
            )
        } finally {
            // Keep the user id and the Sentry user in sync with the stored profile, even on failure
            val storedProfile = preferences.kmmPreferences.getString(Profile.key)?.let { string ->
                try {
                    json.decodeFromString<UserProfile>(string)
                } catch (e: Exception) {
                    SentryService.captureException(
                        PreferencesSerializationException("Error deserializing value: $string", e)
                    )
                    // An undecodable stored value clears the user id and Sentry user, as if no
                    // profile were stored.
                    null
                }
            }
            userAgentConfig.userId = storedProfile?.id
            SentryService.setUser(storedProfile)
        }
    }

    suspend fun updateProfilePhoto(newPhoto: ByteArray) = profileAPI
        .updateProfilePhoto(newPhoto)
        .handleErrorsWithToasts {
            refreshProfile()
            toast(ToastSuccess.SAVED_SUCCESSFULLY)
        }

    suspend fun updateProfileInfo(updateProfileDto: UpdateProfileDto) = profileAPI
        .updateProfileInfo(updateProfileDto)
        .handleErrorsWithToasts {
            refreshProfile()
            toast(ToastSuccess.SAVED_SUCCESSFULLY)
        }

    suspend fun deleteAccount() = profileAPI
        .deleteAccount()
        .handleErrorsWithToasts {
            SignOutService.signOut()
        }

}
