/*
 * Checks that tokens, remember-me and the code type survive a restart of the preferences and the
 * authentication repository. It also checks that the stored file holds none of them in plain text,
 * and how deletion and a full clear affect them. Each start builds a new KMMPreferences,
 * Preferences and AuthenticationRepository on the same context, as the app does when it launches.
 * The key store is installed before each test so these stores can be built.
 */
package com.tech.gpo.home.repository.preferences

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tech.gpo.home.repository.AuthenticationRepository
import com.tech.gpo.home.service.CodeType
import com.tech.gpo.home.service.TokenInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.keystore.installAndroidKeyStore

/** Tokens, remember-me and the sign-in state kept in the encrypted preferences and migrated (B16, B11). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenPreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun installKeyStore() = installAndroidKeyStore()

    /** What the app builds at each start: the encrypted store, the preferences and the repository. */
    private fun start() = Preferences(KMMPreferences(context)).let { it to AuthenticationRepository(it) }

    @Test
    fun signedInStateIsReadBackAfterRestartAndStoredEncrypted() = runBlocking {
        val (_, repository) = start()
        repository.saveRememberMe(true)
        repository.saveTokens(TokenInfo(accessToken = "access-1", refreshToken = "refresh-1"))
        repository.setCodeType(CodeType.PASSWORD_RESET)
        // B16: a store written by an older version is migrated at the next start, keeping its values.
        KMMPreferences(context).putInt(Version.key, 0)

        val (restartedPreferences, restarted) = start()
        assertEquals(1, restartedPreferences.getPreference(Version))
        assertEquals("access-1", restarted.getAccessToken())
        assertEquals("refresh-1", restarted.getRefreshToken())
        assertTrue(restarted.getRememberMe())
        assertEquals(CodeType.PASSWORD_RESET, restarted.getCodeType())

        // The raw shared preferences file must show neither the key name nor the token value.
        val stored = context.getSharedPreferences("encrypted_shared_prefs", Context.MODE_PRIVATE).all
        assertFalse(stored.keys.any { "access-token" in it } || stored.values.any { "access-1" in it.toString() })
    }

    @Test
    fun deletingTokensKeepsRememberMeAndSignOutClearsAllButFirstLaunch() = runBlocking {
        val (preferences, repository) = start()
        preferences.setPreference(IsFirstLaunch, true)
        repository.saveRememberMe(true)
        repository.saveTokens(TokenInfo(accessToken = "access-1", refreshToken = "refresh-1"))
        // The flow is taken once and then follows every later save, delete and clear.
        val tokenFlow = preferences.getPreferenceAsFlow(AccessToken)

        repository.deleteTokens()
        assertNull(repository.getAccessToken())
        assertNull(repository.getRefreshToken())
        assertNull(tokenFlow.value)
        // deleteTokens removes only the two tokens, and remember-me stays true.
        assertTrue(repository.getRememberMe())

        repository.saveTokens(TokenInfo(accessToken = "access-2", refreshToken = "refresh-2"))
        assertEquals("access-2", tokenFlow.value)
        // clear wipes the tokens and remember-me but leaves IsFirstLaunch, and the restarted store
        // is again at version 1.
        preferences.clear()
        val (restartedPreferences, restarted) = start()
        assertNull(restarted.getAccessToken())
        // The flow taken before the clear reports null as well.
        assertNull(tokenFlow.value)
        assertFalse(restarted.getRememberMe())
        assertEquals(true, restartedPreferences.getPreference(IsFirstLaunch))
        assertEquals(1, restartedPreferences.getPreference(Version))
    }
}
