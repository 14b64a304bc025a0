/*
 * Runs sign-in, sign-up, password recovery and code confirmation by validating input, calling
 * AuthenticationAPI and storing the results through AuthenticationRepository. Whenever new tokens
 * are saved, the HttpClient's cached bearer token is cleared right afterwards. Sign-up,
 * registration completion and recovery store a waiting flag, a CodeType and an email; confirmCode
 * later reads the CodeType to choose the confirmation type and clears the flag on success.
 * Failures come back as SignInError, SignUpError, AccountRecoveryStatus or false rather than as
 * exceptions.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.network.api.AuthenticationAPI
import com.tech.gpo.home.network.api.VirtualUserSignUpNetworkDTO
import com.tech.gpo.home.network.api.toSignUpNetworkDTO
import com.tech.gpo.home.network.client.clearAuthenticationToken
import com.tech.gpo.home.network.error.ConflictException
import com.tech.gpo.home.network.error.NotFoundException
import com.tech.gpo.home.network.error.UnauthorizedException
import com.tech.gpo.home.network.error.handleErrorWithToasts
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.AuthenticationRepository
import com.tech.gpo.home.utils.currentLanguage
import com.tech.gpo.home.utils.isValidEmail

import io.ktor.client.HttpClient

import java.util.concurrent.CancellationException

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone

class AuthenticationService(
    private val authenticationRepository: AuthenticationRepository,
    private val authenticationAPI: AuthenticationAPI,
    private val httpClient: HttpClient,
) {
    fun getAccessToken(): String? = authenticationRepository.getAccessToken()

    /**
     * Stored tokens are removed before the client's cached token is cleared.
     */
    suspend fun deleteTokens() {
        authenticationRepository.deleteTokens()
        httpClient.clearAuthenticationToken()
    }

    fun hasToken(): Boolean {
        return authenticationRepository.getAccessToken() != null
    }

    /**
     * With no stored access token, this returns false without calling the API.
     */
    suspend fun checkTokenValidityAndShowServerConnectionToast(): Boolean {
        if (hasToken()) {
            return authenticationAPI.checkAuthenticationAndShowServerConnectionToast()
        }
        return false
    }

    /**
     * A null from the repository, meaning the flag was never set, counts as not waiting.
     */
    fun isWaitingForRegistrationConfirmation(): Boolean {
        val result = authenticationRepository.getWaitingForRegistrationConfirmation()
        return result ?: false
    }

    suspend fun setWaitingForRegistrationConfirmation() {
        authenticationRepository.setWaitingForRegistrationConfirmation()
    }

    suspend fun clearWaitingForRegistrationConfirmation() {
        authenticationRepository.clearWaitingForRegistrationConfirmation()
    }

    fun getEmailForCodeConfirmation(): String? = authenticationRepository.getEmailForCodeConfirmation()

    fun getCodeType(): CodeType? = authenticationRepository.getCodeType()

    /**
     * Returns true when no time was ever recorded. For example, if the notification was last shown
     * 23 hours ago, the difference is below one day and the result is false; at exactly 24 hours
     * it is true.
     */
    fun dayHasPassedSinceVirtualUserLogoutNotificationLastShownTime(): Boolean {
        val lastLogoutTime = authenticationRepository.getVirtualUserLogoutNotificationLastShownTime() ?: return true
        val diff = Clock.System.now() - lastLogoutTime
        return diff >= 1.toDuration(DurationUnit.DAYS)
    }

    suspend fun updateVirtualUserLogoutNotificationLastShownTime() {
        authenticationRepository.setVirtualUserLogoutNotificationLastShownTime(Clock.System.now())
    }

    /**
     * Validation runs first, so blank or short input never reaches the network.
     * UnauthorizedException becomes BadCredentials with no toast; any other failure is passed to
     * handleErrorWithToasts and becomes RequestError.
     */
    suspend fun signIn(signInDTO: SignInDTO): SignInError {
        val validationError = signInDTO.validate()
        if (validationError != SignInError.None) {
            return validationError
        }

        val result = authenticationAPI.signIn(signInDTO)
        if (result.isSuccess) {
            val accessInfo = result.getOrThrow()

            // Remember-me and the tokens are saved only on success, before the cached bearer token
            // is dropped.
            authenticationRepository.saveRememberMe(signInDTO.rememberMe)
            authenticationRepository.saveTokens(accessInfo)

            // drop the client's cached bearer token
            httpClient.clearAuthenticationToken()
        }

        // On success exceptionOrNull() is null, so this block is skipped and None is returned.
        result.exceptionOrNull()?.let { exception ->
            return when (exception) {
                is UnauthorizedException -> SignInError.BadCredentials

                else -> {
                    handleErrorWithToasts(exception)
                    SignInError.RequestError
                }
            }
        }
        return SignInError.None
    }

    /**
     * Creates a virtual user with the current language and system time zone, stores its generated
     * password, then signs in through signIn with the returned credentials, so a successful
     * creation yields signIn's own result. A failed creation maps to RequestError.
     */
    suspend fun signInWithoutRegistration(): SignInError {
        val result = authenticationAPI.signInWithoutRegistration(
            signUpDTO = VirtualUserSignUpNetworkDTO(
                locale = currentLanguage,
                timezone = TimeZone.currentSystemDefault()
            )
        )
        return result.handleErrorsWithToasts(
            onSuccess = { accessAndPassword ->
                authenticationRepository.saveVirtualUserPassword(accessAndPassword.password)

                signIn(
                    signInDTO = SignInDTO(
                        email = accessAndPassword.email,
                        password = accessAndPassword.password,
                        rememberMe = accessAndPassword.rememberMe
                    )
                )
            },
            onFailure = { SignInError.RequestError }
        )
    }

    suspend fun signUp(
        signUpDTO: SignUpDTO
    ): SignUpError {
        val validationError = signUpDTO.validate()
        if (validationError != SignUpError.None) {
            return validationError
        }

        val signUpRequest = signUpDTO.toSignUpNetworkDTO(
            langKey = currentLanguage,
            timeZone = TimeZone.currentSystemDefault()
        )
        val result = authenticationAPI.signUp(signUpRequest)
        result.exceptionOrNull()?.let { exception ->
            return when {
                // Only a conflict whose errorKey is "userLoginAlreadyExists" becomes
                // LoginAlreadyTaken; other conflicts are treated like any other request failure.
                exception is ConflictException && exception.errorKey == "userLoginAlreadyExists" -> SignUpError.LoginAlreadyTaken

                else -> {
                    handleErrorWithToasts(exception)
                    return SignUpError.RequestError
                }
            }
        }

        // These three writes are the state confirmCode depends on: END_USER_CREATION selects the
        // confirmation type, and the email is returned by getEmailForCodeConfirmation.
        authenticationRepository.setWaitingForRegistrationConfirmation()
        authenticationRepository.setCodeType(CodeType.END_USER_CREATION)
        authenticationRepository.setEmailForCodeConfirmation(signUpDTO.email)

        return SignUpError.None
    }

    /**
     * The blank check comes before the format check, so "  " gives EmptyEmail rather than
     * InvalidEmail.
     */
    suspend fun recoverPassword(email: String): AccountRecoveryStatus {
        if (email.isBlank()) {
            return AccountRecoveryStatus.EmptyEmail
        }
        if (!email.isValidEmail()) {
            return AccountRecoveryStatus.InvalidEmail
        }

        val result = authenticationAPI.recoverPassword(email)

        // On success, the waiting state is set with CodeType.PASSWORD_RESET. A NotFoundException
        // maps to None, and every other failure maps to RequestError.
        return result.handleErrorsWithToasts(
            onSuccess = {
                authenticationRepository.setWaitingForRegistrationConfirmation()
                authenticationRepository.setCodeType(CodeType.PASSWORD_RESET)
                authenticationRepository.setEmailForCodeConfirmation(email)

                return@handleErrorsWithToasts AccountRecoveryStatus.EmailSent
            },
            onFailure = { exception ->
                return@handleErrorsWithToasts when (exception) {
                    is NotFoundException -> AccountRecoveryStatus.None
                    else -> AccountRecoveryStatus.RequestError
                }
            }
        )
    }

    /**
     * Signs in again with the stored email and remember-me value plus the new password. Returns
     * false when no email is stored or the request fails.
     */
    suspend fun reSignIn(newPassword: String): Boolean {
        val email = authenticationRepository.getEmail() ?: return false
        val rememberMe = authenticationRepository.getRememberMe()

        val result = authenticationAPI.signIn(
            signInDTO = SignInDTO(
                email = email,
                password = newPassword,
                rememberMe = rememberMe
            )
        )
        if (result.isFailure) {
            return false
        }

        // CancellationException is rethrown so coroutine cancellation keeps propagating; any other
        // throwable raised while saving yields false.
        return try {
            saveToken(result.getOrThrow())
            true
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Mirrors signUp but calls completeRegistration and stores VIRTUAL_USER_ACTIVATION as the code
     * type, so confirmCode later confirms a virtual-user activation.
     */
    suspend fun completeRegistration(signUpDTO: SignUpDTO): SignUpError {
        val validationError = signUpDTO.validate()
        if (validationError != SignUpError.None) {
            return validationError
        }

        val signUpRequest = signUpDTO.toSignUpNetworkDTO(
            langKey = currentLanguage,
            timeZone = TimeZone.currentSystemDefault()
        )
        val result = authenticationAPI.completeRegistration(signUpRequest)

        result.exceptionOrNull()?.let { exception ->
            return when {
                exception is ConflictException && exception.errorKey == "userLoginAlreadyExists" -> SignUpError.LoginAlreadyTaken

                else -> {
                    handleErrorWithToasts(exception)
                    return SignUpError.RequestError
                }
            }
        }

        authenticationRepository.setWaitingForRegistrationConfirmation()
        authenticationRepository.setCodeType(CodeType.VIRTUAL_USER_ACTIVATION)
        authenticationRepository.setEmailForCodeConfirmation(signUpDTO.email)

        return SignUpError.None
    }

    suspend fun confirmCode(
        code: String,
        email: String
    ): Boolean {
        // Without a stored CodeType the confirmation type cannot be chosen, so the problem is
        // reported to SentryService and false is returned before any request is made.
        val codeType = authenticationRepository.getCodeType()
        if (codeType == null) {
            SentryService.captureException(CodeTypeNotFoundException())
            return false
        }

        val result = authenticationAPI.confirmCode(
            type = codeType,
            code = code,
            email = email,
        )

        // Tokens are saved before the waiting flag is cleared.
        return result.handleErrorsWithToasts(
            onSuccess = { tokenInfo ->
                saveToken(tokenInfo)
                authenticationRepository.clearWaitingForRegistrationConfirmation()
            }
        )
    }

    /**
     * Unlike confirmCode, this leaves the waiting flag, code type and stored email untouched.
     */
    suspend fun finishPasswordReset(code: String, newPassword: String): Boolean {
        val result = authenticationAPI.finishPasswordReset(
            code = code,
            newPassword = newPassword,
        )

        return result.handleErrorsWithToasts(
            onSuccess = { tokenInfo ->
                saveToken(tokenInfo)
            }
        )
    }

    /**
     * Shared by reSignIn, confirmCode and finishPasswordReset; signIn performs the same two steps
     * inline and also saves remember-me.
     */
    private suspend fun saveToken(tokenInfo: TokenInfo) {
        authenticationRepository.saveTokens(tokenInfo)

        // drop the client's cached bearer token
        httpClient.clearAuthenticationToken()
    }
}

/**
 * The checks run in order and the first match wins. A blank email with password "ab" gives
 * EmptyEmail; a valid email with "abc" gives PasswordTooShort, and "abcd" passes the length check.
 * No email format check is made here.
 */
internal fun SignInDTO.validate(): SignInError {
  return when {
    email.isBlank() -> SignInError.EmptyEmail
    password.isBlank() -> SignInError.EmptyPassword
    password.length < 4 -> SignInError.PasswordTooShort
    else -> SignInError.None
  }
}

/**
 * The order is name, blank email, email format, then password. For example, name "A", email "x"
 * and password "ab" give InvalidEmail, because the email check runs before the password checks.
 */
internal fun SignUpDTO.validate(): SignUpError {
  return when {
    fullName.isBlank() -> SignUpError.EmptyName
    email.isBlank() -> SignUpError.EmptyEmail
    !this.email.isValidEmail() -> SignUpError.InvalidEmail
    password.isBlank() -> SignUpError.EmptyPassword
    password.length < 4 -> SignUpError.PasswordTooShort
    else -> SignUpError.None
  }
}
