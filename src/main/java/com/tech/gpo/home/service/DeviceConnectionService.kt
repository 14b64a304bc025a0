/*
 * Coordinates a board's Bluetooth connection, PIN authentication, Wi-Fi joining and server
 * registration, serialising connection attempts behind one mutex and turning result values into
 * toasts through the private handleErrorsWithToasts overloads at the end. Connections go through
 * connectWithoutLock, which retries quietly before a final attempt whose failure is toasted. The
 * connect entry points record the serial, and connectAndDisplayAccessKey also records the firmware
 * version. That version later decides whether registerBoard takes the hash-based V2 ownership path
 * or the polling V1 path. The two step-state flows report registration progress to observers and
 * are reset with the recorded fields on disconnect or abort.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.network.api.ClaimOwnershipAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.service.bluetooth.BLEConnectionResult
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.communication.CommandTimeoutException
import com.tech.gpo.home.service.communication.command.BuzzerSignal
import com.tech.gpo.home.service.communication.command.CommandResponseException
import com.tech.gpo.home.service.communication.command.DisplayAccessKey
import com.tech.gpo.home.service.communication.command.GetFirmwareVersion
import com.tech.gpo.home.service.communication.command.Recipient
import com.tech.gpo.home.service.thing.ThingUpdateService
import com.tech.gpo.home.utils.Versions
import com.tech.gpo.home.utils.json
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.Duration.Companion.seconds

class DeviceConnectionService(
    private val bleService: BLEService,
    private val claimOwnershipAPI: ClaimOwnershipAPI,
    private val timeZoneService: TimeZoneService,
    private val thingUpdateService: ThingUpdateService,
    private val bleCommandService: BLECommandService,
    private val bleAutoConnectionService: BLEAutoConnectionService,
    private val deviceAuthenticationService: DeviceAuthenticationService,
) {
    // currentlyConnectingSerial and currentConnectingFirmwareVersion are
    // set by connect and connectAndDisplayAccessKey.
    // The first is used by the connection abort callback, on which all fields are cleared
    // and the flows are reset. The second is used to check for board feature availability.
    // claimOwnershipStateMutableFlow and serverRegistrationStateMutableFlow track the
    // steps of board registration; they are reset together with the fields above.
    private var currentlyConnectingSerial: String? by atomic(null)
    /**
     * Only connectAndDisplayAccessKey writes a value here, so after a plain connect it stays null
     * until cleared.
     */
    private var currentConnectingFirmwareVersion: String? by atomic(null)
    /**
     * Each registration step moves from NOT_STARTED to COMPLETED or ERROR, and only
     * clearCurrentlyConnectingData puts it back to NOT_STARTED.
     */
    private var serverRegistrationStateMutableFlow = MutableStateFlow(BoardRegistrationStepState.NOT_STARTED)
    private var claimOwnershipStateMutableFlow = MutableStateFlow(BoardRegistrationStepState.NOT_STARTED)

    val serverRegistrationState = serverRegistrationStateMutableFlow.asStateFlow()
    val claimOwnershipState = claimOwnershipStateMutableFlow.asStateFlow()

    /**
     * Recomputed on every read from the firmware version stored by connectAndDisplayAccessKey, so
     * registerBoard must run after that call for the choice to reflect the connected board.
     */
    val boardSupportsClaimOwnershipV2: Boolean
        get() = Versions.CLAIM_OWNERSHIP_V2.isSupportedByVersion(
            currentConnectingFirmwareVersion
        )

    /**
     * Held by the connect entry points and by authentication, so two of them never drive the BLE
     * link at the same time.
     */
    private val bleConnectionMutex = Mutex(locked = false)

    /**
     * The serial is recorded only when the connection succeeds, so a failed attempt never arms the
     * abort callback for that board.
     */
    suspend fun connect(serial: String) = bleConnectionMutex.withLock {
        connectWithoutLock(serial).also { connectionResult ->
            if (connectionResult) currentlyConnectingSerial = serial
        }
    }

    suspend fun connectWithBLEScan(serial: String) =
        executeWithBLEScan { connect(serial) }

    /**
     * Fields are cleared before disconnecting, so a disconnect event that arrives afterwards no
     * longer matches and the abort callback does not fire for this deliberate disconnect.
     */
    fun disconnect(serial: String) {
        clearCurrentlyConnectingData()
        bleService.disconnect(serial)
    }

    fun disconnectNotInList(serials: List<String>) {
        // The recorded board is disconnected whether or not its serial is in the list, then the
        // fields and flows are reset before the remaining boards are dropped.
        currentlyConnectingSerial?.also { bleService.disconnect(it) }
        clearCurrentlyConnectingData()
        bleService.disconnectNotInList(serials)
    }

    /**
     * Every call registers one more listener; each compares the disconnected serial with the
     * recorded one at event time, so only the board being connected triggers the reset and the
     * callback.
     */
    fun installConnectionAbortCallback(callback: () -> Unit) {
        bleService.addDisconnectCallback { serial ->
            if (serial == currentlyConnectingSerial) {
                clearCurrentlyConnectingData()
                callback()
            }
        }
    }

    suspend fun connectAndDisplayAccessKey(serial: String) = bleConnectionMutex.withLock {
        if (!connectWithoutLock(serial)) {
            return@withLock false
        }
        // The firmware version is read before the access-key command and is stored even when null,
        // and the serial is recorded alongside it.
        bleCommandService.getBoardFirmwareVersionOrNull(serial).let { firmwareVersion ->
            currentConnectingFirmwareVersion = firmwareVersion
            currentlyConnectingSerial = serial
        }
        // The command result is reduced to true only for SUCCESS, and UNAUTHORIZED or FAILURE show
        // a toast.
        bleCommandService.sendProtectedCommand(serial, DisplayAccessKey)
            .let(::handleErrorsWithToasts)
    }

    suspend fun connectAndDisplayAccessKeyWithBLEScan(serial: String) =
        executeWithBLEScan { connectAndDisplayAccessKey(serial) }

    suspend fun connectAndSendBuzzerSignal(serial: String) = bleConnectionMutex.withLock {
        if (!connectWithoutLock(serial)) {
            return@withLock false
        }
        // The board is disconnected right after the buzzer command, whatever its result, and only
        // then is the result toasted and reduced to a Boolean.
        bleCommandService.sendProtectedCommand(serial, BuzzerSignal)
            .also { bleService.disconnectSuspend(serial) }
            .let(::handleErrorsWithToasts)
    }

    suspend fun connectAndSendBuzzerSignalWithBLEScan(serial: String) =
        executeWithBLEScan { connectAndSendBuzzerSignal(serial) }

    /**
     * Runs outside the mutex with no toasts and returns the raw command result.
     */
    suspend fun checkAuthorization(serial: String) =
        bleCommandService.sendProtectedCommand(serial, GetFirmwareVersion)

    companion object {
        // With two connection attempts, connectWithoutLock makes one quiet try, waits 0.5 s, then
        // makes a final try. A Wi-Fi join waits 3 s and then polls the status up to 5 times.
        private const val CONNECTION_RETRIES = 2
        private val CONNECTION_RETRY_DELAY = 0.5.seconds
        private const val WIFI_LOOP_RETRIES = 5
        private val WIFI_CONNECTION_INITIAL_DELAY = 3.seconds
        private val WIFI_LOOP_DURATION = 1.seconds

        // A 15 s limit with 0.5 s pauses allows roughly 30 registration polls at most, fewer when
        // each request takes time.
        private val BOARD_REGISTRATION_TIMEOUT = 15.seconds
        private val BOARD_REGISTRATION_LOOP_DURATION = 0.5.seconds

        // Used for all scanning and navigation delays (magic delays)
        private val SCAN_DELAY = 0.5.seconds
        private val NAVIGATION_SUCCESS_DELAY = 1.seconds
    }

    private suspend fun joinWifiWithoutErrorHandling(
        deviceSerial: String,
        wifiName: String,
        wifiPassword: String,
    ): WifiConnectionResult {
        // A failed join request ends the attempt at once with FAILED, before any status polling.
        bleCommandService.joinWifi(deviceSerial, wifiName, wifiPassword)
            .onFailure { return WifiConnectionResult.FAILED }
        delay(WIFI_CONNECTION_INITIAL_DELAY)
        for (i in 1..WIFI_LOOP_RETRIES) {
            // Each status request gets WIFI_LOOP_DURATION. A timed-out request skips the extra
            // pause below, so the next poll starts at once.
            val statusResult = bleCommandService.getWifiNetStatus(deviceSerial, wifiName, WIFI_LOOP_DURATION)
            // Loop if timeout
            if (statusResult.exceptionOrNull() is CommandTimeoutException) continue
            // Stop looping if other exception
            val status = statusResult.getOrElse { return WifiConnectionResult.FAILED }
            // PROGRESS and IDLE wait one more second and poll again. For example, five IDLE
            // answers use up all retries and fall through to FAILED after about 3 s plus five
            // polls and pauses.
            when (status) {
                WifiNetStatus.PROGRESS,
                WifiNetStatus.IDLE,
                    -> delay(WIFI_LOOP_DURATION)
                WifiNetStatus.SUCCESS ->
                    return WifiConnectionResult.SUCCESS
                WifiNetStatus.WRONG_PASS ->
                    return WifiConnectionResult.WRONG_PASSWORD
                else ->
                    return WifiConnectionResult.FAILED
            }
        }
        return WifiConnectionResult.FAILED
    }

    /**
     * The result is toasted first, and setupBoard runs only on SUCCESS, after the mutex from the
     * inner call has been released.
     */
    suspend fun authenticateDevice(serial: String, pin: String) =
        authenticateDeviceWithoutErrorHandling(serial, pin)
            .let(::handleErrorsWithToasts).also { result ->
                if (result == AuthenticationResult.SUCCESS) {
                    bleCommandService.setupBoard(serial)
                }
            }

    private suspend fun authenticateDeviceWithoutErrorHandling(serial: String, pin: String) =
        bleConnectionMutex.withLock {
            // On success the stored authorization error is cleared and the returned id_token is
            // saved. A CommandResponseException means the board rejected the PIN, while any other
            // failure, such as a timeout, counts as a request error.
            bleCommandService.authenticateDevice(serial, pin)
                .onSuccess { dto ->
                    bleAutoConnectionService.clearAuthorizationError(serial)
                    deviceAuthenticationService.saveAuthenticationTokenAndClearError(
                        serial = serial,
                        token = dto.id_token,
                    )
                }
                .fold(
                    onSuccess = { AuthenticationResult.SUCCESS },
                    onFailure = {
                        when (it) {
                            is CommandResponseException -> AuthenticationResult.WRONG_PIN
                            else -> AuthenticationResult.REQUEST_ERROR
                        }
                    },
                )
        }

    suspend fun getDeviceWifiList(serial: String) =
        bleCommandService.getDeviceWifiList(serial)

    suspend fun joinWifi(
        deviceSerial: String,
        wifiName: String,
        wifiPassword: String,
    ): WifiConnectionResult = joinWifiWithoutErrorHandling(
        deviceSerial = deviceSerial,
        wifiName = wifiName,
        wifiPassword = wifiPassword,
    ).let(::handleErrorsWithToasts)

    /**
     * Polls the board until it reports being registered on the server.
     * Returns false on an error or when the timeout runs out.
     */
    suspend fun getBoardRegistration(serial: String) =
        withTimeoutOrNull(BOARD_REGISTRATION_TIMEOUT) {
            // Decoding errors and command failures both leave the block with false. An
            // unregistered answer sleeps 0.5 s before asking again, and reaching the timeout
            // yields null, which becomes false.
            do {
                val isRegistered = bleCommandService.getBoardRegistration(serial)
                    .mapCatching { json.decodeFromJsonElement<ConnectionStatusDTO>(it) }
                    .map { it.registered }
                    .getOrElse { return@withTimeoutOrNull false }
                if (!isRegistered) {
                    delay(BOARD_REGISTRATION_LOOP_DURATION)
                }
            } while (!isRegistered)
            true
        } ?: false

    private suspend fun claimOwnership(
        serial: String,
        recipient: Recipient,
        canBeReassigned: Boolean,
    ): Boolean {
        // A missing ownership code returns false without touching the state flows; registerBoardV1
        // then marks the claim step as ERROR.
        val ownershipCode = bleCommandService.getOwnershipCode(serial) ?: return false
        val claimOwnershipResult = claimOwnershipAPI.sendOwnershipCode(
            code = ownershipCode,
            serial = serial,
            recipient = recipient,
            canBeReassigned = canBeReassigned,
        )
        // The lambda form resolves to the imported handleErrorsWithToasts rather than this file's
        // single-argument overloads. Its block tells the board the change is complete, sets the
        // time zone through the one-argument overload and yields true.
        return claimOwnershipResult.handleErrorsWithToasts {
            bleCommandService.sendOwnershipChangeCompleted(serial)
            claimOwnership(serial)
            true
        }
    }

    private suspend fun getClaimOwnershipSalt(serial: String): String? {
        val saltResult = claimOwnershipAPI.getClaimOwnershipSalt(serial)
        // The first lambda passes the salt through and the second yields null, so a failed request
        // makes claimOwnershipV2 stop with false.
        return saltResult.handleErrorsWithToasts({ salt -> salt }, { null })
    }

    private suspend fun claimOwnershipV2(
        serial: String,
        recipient: Recipient,
        canBeReassigned: Boolean,
    ): Boolean {
        val salt = getClaimOwnershipSalt(serial) ?: return false
        // The board computes the hash from the server-provided salt, so the API key itself is
        // never sent; a null hash aborts with false.
        val hash = bleCommandService.getApiKeyHashFromThing(serial, salt) ?: return false
        val claimOwnershipResult = claimOwnershipAPI.sendOwnershipHash(
            hash = hash,
            serial = serial,
            recipient = recipient,
            canBeReassigned = canBeReassigned,
        )
        return claimOwnershipResult.handleErrorsWithToasts {
            bleCommandService.sendOwnershipChangeCompleted(serial)
            claimOwnershipV2(serial)
            true
        }
    }

    suspend fun registerBoard(
        serial: String,
        recipient: Recipient,
        canBeReassigned: Boolean,
    ): BoardRegistrationResult {
        // Ownership is claimed before the thing is resolved, so a resolution failure is reported
        // separately from a registration failure.
        val registrationSuccess = if (!boardSupportsClaimOwnershipV2)
            registerBoardV1(serial, recipient, canBeReassigned)
        else registerBoardV2(serial, recipient, canBeReassigned)
        if (!registrationSuccess) return BoardRegistrationResult.REGISTRATION_ERROR
        return if (!thingUpdateService.resolveThingBySerial(serial))
            BoardRegistrationResult.THING_RESOLUTION_ERROR
        else BoardRegistrationResult.SUCCESS
    }

    /**
     * V2 is a single exchange, so both step flows move together to COMPLETED or ERROR. On success
     * a 1 s pause lets observers show the completed state.
     */
    private suspend fun registerBoardV2(
        serial: String,
        recipient: Recipient,
        canBeReassigned: Boolean,
    ): Boolean =
        claimOwnershipV2(
            serial = serial,
            recipient = recipient,
            canBeReassigned = canBeReassigned,
        ).also { success ->
            if (success) {
                setRegistrationState(BoardRegistrationStepState.COMPLETED)
                setClaimOwnershipState(BoardRegistrationStepState.COMPLETED)
                delay(NAVIGATION_SUCCESS_DELAY)
            } else {
                setRegistrationState(BoardRegistrationStepState.ERROR)
                setClaimOwnershipState(BoardRegistrationStepState.ERROR)
            }
        }

    private suspend fun registerBoardV1(
        serial: String,
        recipient: Recipient,
        canBeReassigned: Boolean,
    ): Boolean {
        // Server registration is polled first, and the ownership claim is attempted only once the
        // board reports itself registered; each step's flow is updated as soon as its outcome is
        // known.
        val registrationSuccess = getBoardRegistration(serial)
        if (!registrationSuccess) {
            setRegistrationState(BoardRegistrationStepState.ERROR)
            return false
        }
        setRegistrationState(BoardRegistrationStepState.COMPLETED)

        val claimSuccess = claimOwnership(
            serial = serial,
            recipient = recipient,
            canBeReassigned = canBeReassigned,
        )
        if (!claimSuccess) {
            setClaimOwnershipState(BoardRegistrationStepState.ERROR)
            return false
        }
        setClaimOwnershipState(BoardRegistrationStepState.COMPLETED)

        delay(NAVIGATION_SUCCESS_DELAY)
        return true
    }

    private suspend fun connectWithoutLock(serial: String): Boolean {
        // The range 0..<1 runs once, so with CONNECTION_RETRIES of 2 there are exactly two connect
        // calls, and only the last one can show a toast.
        for (retry in 0..<CONNECTION_RETRIES - 1) {
            if (bleService.connect(serial) == BLEConnectionResult.SUCCESS) {
                return true
            }
            delay(CONNECTION_RETRY_DELAY)
        }
        return bleService.connect(serial).let(::handleErrorsWithToasts)
    }

    private fun setRegistrationState(state: BoardRegistrationStepState) {
        serverRegistrationStateMutableFlow.value = state
    }

    private fun setClaimOwnershipState(state: BoardRegistrationStepState) {
        claimOwnershipStateMutableFlow.value = state
    }

    /**
     * Inlining lets the action suspend inside this function. The finally block stops the scan even
     * when the action throws or the coroutine is cancelled, and the 0.5 s delay gives the scan
     * time to see the board before connecting.
     */
    private suspend inline fun <T> executeWithBLEScan(action: () -> T): T {
        val scan = bleService.startScan()
        try {
            delay(SCAN_DELAY)
            return action()
        } finally {
            bleService.stopScan(scan)
        }
    }

    /**
     * Clears the recorded board and puts both registration flows back to NOT_STARTED, so observers
     * see a fresh state for the next board.
     */
    private fun clearCurrentlyConnectingData() {
        currentlyConnectingSerial = null
        currentConnectingFirmwareVersion = null
        setRegistrationState(BoardRegistrationStepState.NOT_STARTED)
        setClaimOwnershipState(BoardRegistrationStepState.NOT_STARTED)
    }

    /**
     * Reached after a successful V1 claim, and its only effect is setting the thing's time zone;
     * claimOwnershipV2 below does the same for the V2 path.
     */
    internal suspend fun claimOwnership(serial: String) {
        timeZoneService.setThingTimeZone(serial)
    }

    internal suspend fun claimOwnershipV2(serial: String) {
        timeZoneService.setThingTimeZone(serial)
    }

}

/**
 * Only COULDNT_FIND_DEVICE and ERROR show a toast; any other non-success value returns false
 * silently.
 */
private fun handleErrorsWithToasts(result: BLEConnectionResult): Boolean {
    when (result) {
        BLEConnectionResult.COULDNT_FIND_DEVICE -> {
            toast(ToastError.DEVICE_NOT_FOUND)
        }

        BLEConnectionResult.ERROR -> {
            toast(ToastError.BLE_GENERIC_ERROR)
        }

        else -> {}
    }
    return result == BLEConnectionResult.SUCCESS
}

/**
 * UNAUTHORIZED shows an informational toast asking for a reboot instead of an error toast.
 */
private fun handleErrorsWithToasts(result: ProtectedCommandResult): Boolean {
    when (result) {
        ProtectedCommandResult.UNAUTHORIZED -> {
            toast(ToastInfo.DEVICE_SHOULD_BE_REBOOTED)
        }

        ProtectedCommandResult.FAILURE -> {
            toast(ToastError.BLE_GENERIC_ERROR)
        }

        else -> {}
    }
    return result == ProtectedCommandResult.SUCCESS
}

/**
 * Returns the result unchanged so callers can still tell a wrong password from other failures;
 * SUCCESS shows nothing.
 */
private fun handleErrorsWithToasts(result: WifiConnectionResult): WifiConnectionResult {
    when (result) {
        WifiConnectionResult.WRONG_PASSWORD -> {
            toast(ToastError.WRONG_WIFI_PASSWORD)
        }

        WifiConnectionResult.FAILED -> {
            toast(ToastError.BLE_GENERIC_ERROR)
        }

        else -> {}
    }
    return result
}

/**
 * WRONG_PIN and REQUEST_ERROR show different toasts, and the result passes through unchanged for
 * the setupBoard check.
 */
private fun handleErrorsWithToasts(result: AuthenticationResult): AuthenticationResult {
    when (result) {
        AuthenticationResult.WRONG_PIN -> {
            toast(ToastError.WRONG_PIN)
        }

        AuthenticationResult.REQUEST_ERROR -> {
            toast(ToastError.BLE_GENERIC_ERROR)
        }

        else -> {}
    }
    return result
}
