/*
 * Clears locally stored user state on sign-out and tells the rest of the app about it. Code
 * elsewhere in the module requests a sign-out through the companion's signOut, which emits on a
 * shared request flow. Each instance's init collector answers by running the instance signOut,
 * which wipes the database tables, tokens and preferences, restarts websockets and resets user
 * identifiers, then emits on signOutFlow.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.network.client.UserAgentConfig
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.repository.preferences.Preferences

import io.github.aakira.napier.Napier

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SignOutService(
  private val database: AppDatabase,
  private val preferences: Preferences,
  private val userAgentConfig: UserAgentConfig,
  private val authenticationService: AuthenticationService,
  private val websocketService: WebsocketService,
) {
  companion object {
    /**
     * These flows live in the companion, so every instance shares them; with no replay or buffer,
     * an emit made while nobody is collecting is dropped.
     */
    private val signOutMutableFlow = MutableSharedFlow<Unit>()
    val signOutFlow: SharedFlow<Unit> = signOutMutableFlow.asSharedFlow()
    private val signOutRequestFlow = MutableSharedFlow<Unit>()

    // Requests a sign-out; handled by the collector started in each instance's init block.
    internal suspend fun signOut() {
      signOutRequestFlow.emit(Unit)
    }
  }

  init {
    // Every constructed instance collects the same request flow, so one request makes each
    // instance run its own full sign-out.
    GlobalScope.launch {
      signOutRequestFlow.collect {
        signOut()
      }
    }
  }

  suspend fun signOut() {
    try {
      database.thingQueries.deleteAllThings()
      database.groupQueries.deleteAllGroups()
      database.buildingQueries.deleteAllBuildings()
      database.modeQueries.deleteAllModes()
      database.companyQueries.deleteAllCompanies()

      database.userQueries.deleteAllUsers()
      database.deviceAuthenticationQueries.deleteAllDeviceAuthentications()
      database.wifiPasswordQueries.deleteAllWifiPasswords()

      Napier.d { "Successfully cleared local database" }
    } catch (e: Exception) {
      Napier.d { "Error clearing local database: $e" }
    }

    authenticationService.deleteTokens()
    preferences.clear()
    websocketService.restartWebsockets()
    SentryService.setUser(null)
    userAgentConfig.userId = null

    // Emitted last so that observers react only after every earlier cleanup step has finished.
    signOutMutableFlow.emit(Unit)
  }
}
