/*
 * Turns board operations into typed suspend calls over Bluetooth, and relays commands queued on
 * the server to the board. The typed calls go through CommandCoordinator with BLUETOOTH_ONLY
 * priority. Calls that only need delivery use sendCommand and get a Result<Unit>. Calls that need
 * data use executeCommandForResult and decode the returned JsonElement into a DTO with the shared
 * json instance. Depending on the method, a failure comes back as a failed Result, as null or as a
 * ProtectedCommandResult. executePendingCommandsFromServer skips the coordinator: it fetches
 * commands from CommandAPI, runs them on BLECommunicationService and uploads the responses, all on
 * its own IO scope.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.SignalStrength
import com.tech.gpo.home.domain.WifiNetwork
import com.tech.gpo.home.network.api.CommandAPI
import com.tech.gpo.home.service.communication.BLECommunicationService
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.communication.command.Authenticate
import com.tech.gpo.home.service.communication.command.CommandPriority
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.service.communication.command.CommandResponseException
import com.tech.gpo.home.service.communication.command.CredentialsPayload
import com.tech.gpo.home.service.communication.command.CurrentTimePayload
import com.tech.gpo.home.service.communication.command.GetApiKeyHash
import com.tech.gpo.home.service.communication.command.GetConnectionStatus
import com.tech.gpo.home.service.communication.command.GetFirmwareVersion
import com.tech.gpo.home.service.communication.command.GetOwnershipCode
import com.tech.gpo.home.service.communication.command.GetPublicInfo
import com.tech.gpo.home.service.communication.command.GetWifiList
import com.tech.gpo.home.service.communication.command.GetWifiNetStatus
import com.tech.gpo.home.service.communication.command.JoinWifi
import com.tech.gpo.home.service.communication.command.LanguagePayload
import com.tech.gpo.home.service.communication.command.SaltPayload
import com.tech.gpo.home.service.communication.command.SetCurrentTime
import com.tech.gpo.home.service.communication.command.SetLanguage
import com.tech.gpo.home.service.communication.command.SingleCommandConfig
import com.tech.gpo.home.service.communication.command.ThingRecipient
import com.tech.gpo.home.service.communication.command.WifiCredentialsPayload
import com.tech.gpo.home.service.communication.command.WifiSsidPayload
import com.tech.gpo.home.service.communication.command.WithdrawAccessKey
import com.tech.gpo.home.utils.currentLanguage
import com.tech.gpo.home.utils.json

import io.github.aakira.napier.Napier

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Holds no per-board state; every method takes the board serial and wraps it in a ThingRecipient
 * for each command.
 */
class BLECommandService(
    private val commandCoordinator: CommandCoordinator,
    private val bleCommunicationService: BLECommunicationService,
    private val commandAPI: CommandAPI,
) {

    /**
     * This scope is never cancelled here, so launched jobs outlive their caller; the returned Job
     * is the caller's only handle to cancel or join them.
     */
    private val localScope = CoroutineScope(Dispatchers.IO)

    /**
     * Time is sent before language, and both results are ignored, so a failed time command does
     * not stop the language command.
     */
    suspend fun setupBoard(serial: String) {

        setCurrentTime(serial)

        // The language is read at call time, so it follows whatever the app language is when setup
        // runs.
        val currentLanguage = currentLanguage
        setLanguage(serial, currentLanguage)
    }

    private suspend fun setLanguage(serial: String, language: String) {
        sendCommand(serial, SetLanguage(LanguagePayload(language)))
    }

    /**
     * Delivery-only path: the Result carries no response payload, only success or the
     * coordinator's failure.
     */
    private suspend fun sendCommand(
        serial: String,
        commandConfig: SingleCommandConfig,
    ): Result<Unit> = commandCoordinator.sendCommand(
        recipient = ThingRecipient(serial),
        commandConfig = commandConfig,
        priority = CommandPriority.BLUETOOTH_ONLY,
    )

    suspend fun getBoardRegistration(serial: String): Result<JsonElement> = executeCommandForResult(
        serial,
        GetConnectionStatus,
        COMMAND_TIMEOUT,
    )

    /**
     * The timeout is chosen per call: authentication passes 15 seconds and the other data calls
     * pass 5 seconds, except getWifiNetStatus, which takes its timeout from the caller.
     */
    private suspend fun executeCommandForResult(
        serial: String,
        commandConfig: SingleCommandConfig,
        timeout: Duration,
    ): Result<JsonElement> = commandCoordinator.executeCommandForResult(
        recipient = ThingRecipient(serial),
        command = commandConfig,
        timeout = timeout,
        priority = CommandPriority.BLUETOOTH_ONLY,
    )

    suspend fun authenticateDevice(serial: String, pin: String): Result<AuthenticationResponseDTO> {

        val response = executeCommandForResult(
            serial = serial,
            commandConfig = Authenticate(CredentialsPayload(serial, pin)),
            timeout = AUTHENTICATION_TIMEOUT,
        )

        // getOrThrow rethrows a transport failure inside runCatching, so transport and decoding
        // failures both end up in the returned Result.
        return runCatching {
            json.decodeFromJsonElement<AuthenticationResponseDTO>(response.getOrThrow())
        }
    }

    /**
     * Tells the board that its new owner is registered, so it withdraws the access key it shows.
     */
    suspend fun sendOwnershipChangeCompleted(serial: String) {
        // The Result is discarded, so callers cannot tell whether the board received the
        // withdrawal.
        sendCommand(serial, WithdrawAccessKey)
    }

    suspend fun setCurrentTime(serial: String) {
        // The payload is whole seconds since the Unix epoch, taken from the phone's clock.
        sendCommand(
            serial = serial,
            commandConfig = SetCurrentTime(CurrentTimePayload(Clock.System.now().epochSeconds))
        )
    }

    suspend fun getApiKeyHashFromThing(serial: String, salt: String): String? {

        val response = executeCommandForResult(
            serial = serial,
            commandConfig = GetApiKeyHash(SaltPayload(salt)),
            timeout = COMMAND_TIMEOUT,
        )

        // Any failure, whether transport, error status or a missing hash field, becomes null, so
        // the cause is lost to the caller.
        return runCatching {
            json.decodeFromJsonElement<HashDTO>(response.getOrThrow()).hash
        }.getOrNull()
    }

    /**
     * GetFirmwareVersion is used only as a probe whose outcome is classified by
     * sendProtectedCommand; its payload is discarded.
     */
    suspend fun checkAuthorization(serial: String) = sendProtectedCommand(
        serial = serial,
        command = GetFirmwareVersion,
    )

    suspend fun sendProtectedCommand(serial: String, command: SingleCommandConfig): ProtectedCommandResult {

        val response = executeCommandForResult(
            serial = serial,
            commandConfig = command,
            timeout = COMMAND_TIMEOUT,
        )

        // Only a CommandResponseException with status 401 maps to UNAUTHORIZED; a timeout or any
        // other status maps to FAILURE, and any success maps to SUCCESS whatever the payload.
        return response.exceptionOrNull()?.let {
            if (it is CommandResponseException && it.status == 401) {
                ProtectedCommandResult.UNAUTHORIZED
            } else {
                ProtectedCommandResult.FAILURE
            }
        } ?: ProtectedCommandResult.SUCCESS
    }

    suspend fun getOwnershipCode(serial: String): String? {
        val response = executeCommandForResult(
            serial = serial,
            commandConfig = GetOwnershipCode,
            timeout = COMMAND_TIMEOUT,
        )

        return runCatching {
            json.decodeFromJsonElement<OwnershipCodeDTO>(response.getOrThrow()).code
        }.getOrNull()
    }

    /**
     * Success means only that the credentials command was delivered; the board's join outcome is
     * read separately, for example through getWifiNetStatus.
     */
    suspend fun joinWifi(serial: String, wifiName: String, wifiPassword: String): Result<Unit> {

        return sendCommand(
            serial = serial,
            commandConfig = JoinWifi(WifiCredentialsPayload(wifiName, wifiPassword)),
        )
    }

    suspend fun getWifiNetStatus(serial: String, wifiName: String, timeout: Duration): Result<WifiNetStatus> {

        val response = executeCommandForResult(
            serial = serial,
            commandConfig = GetWifiNetStatus(WifiSsidPayload(wifiName)),
            timeout = timeout,
        )

        return runCatching {
            json.decodeFromJsonElement<WifiNetStatusDTO>(response.getOrThrow()).status
        }
    }

    suspend fun getBoardFirmwareVersionOrNull(serial: String): String? {
        val response = executeCommandForResult(
            serial = serial,
            commandConfig = GetPublicInfo,
            timeout = COMMAND_TIMEOUT,
        )

        return runCatching {
            // The version comes from the GetPublicInfo response rather than the GetFirmwareVersion
            // command that checkAuthorization sends.
            json.decodeFromJsonElement<FirmwareVersionDTO>(response.getOrThrow()).firmwareVersion
        }.getOrNull()
    }

    suspend fun getDeviceWifiList(serial: String): List<WifiNetwork>? {

        val response = executeCommandForResult(
            serial = serial,
            commandConfig = GetWifiList,
            timeout = COMMAND_TIMEOUT,
        )

        // Each DTO maps to a WifiNetwork. A network counts as password protected when its security
        // value is above zero, so 0 means open and 2 means protected.
        val networks = runCatching {
            json.decodeFromJsonElement<List<WifiNetworkDTO>>(response.getOrThrow())
        }.map { networks ->
            networks.map { network ->
                WifiNetwork(
                    name = network.ssid,
                    passwordProtected = network.security > 0,
                    signalStrength = SignalStrength.fromRssi(network.rssi),
                )
            }.sortedByDescending {
                // Ordering follows SignalStrength's natural order, descending, so the strongest
                // entries come first when that order runs from weak to strong.
                it.signalStrength
            }
        }

        // On failure the user sees a generic toast and the error is logged before null is
        // returned; a successful but empty scan returns an empty list, not null.
        networks.exceptionOrNull()?.let { exception ->
            toast(ToastError.BLE_GENERIC_ERROR)
            Napier.e { "Couldn't retrieve device wifi list: $exception" }
        }

        return networks.getOrNull()
    }

    fun executePendingCommandsFromServer(serial: String): Job = localScope.launch {

        // get pending commands from server
        val commands = commandAPI.getPendingCommands(serial).getOrNull() ?: return@launch

        // Returns early when the fetch fails or yields null, so nothing is sent to the board in
        // that case.
        val responses = mutableListOf<CommandResponse>()

        // execute commands

        for (command in commands) {

            // Commands run one at a time in server order; a failed command is skipped silently and
            // adds no response.
            val result = bleCommunicationService.executeCommand(serial, command)

            result.getOrNull()?.let { responses.add(it) }
        }

        // if there are commands responses send them back to server

        if (responses.isNotEmpty()) {
            // Upload happens only when at least one command succeeded, and its result is ignored,
            // so responses lost here are not retried.
            commandAPI.uploadCommandResponses(serial, responses)
        }
    }

    companion object {
        /**
         * Authentication gets three times the ordinary command timeout: 15 seconds against 5.
         */
        private val AUTHENTICATION_TIMEOUT = 15.toDuration(DurationUnit.SECONDS)
        private val COMMAND_TIMEOUT = 5.toDuration(DurationUnit.SECONDS)
    }
}
