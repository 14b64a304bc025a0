/*
 * Runs the sign-in, registration, password-recovery and code-confirmation calls as suspend
 * functions on an injected Ktor HttpClient. Each call posts a JSON body to a relative path and
 * decodes the reply into TokenInfo, SignInVirtualUserDto or Unit. Flows that use a code have two
 * steps: a request call (signUp, completeRegistration or recoverPassword), then confirmCode with
 * the matching CodeType. The host, the JSON conversion and the mapping of errors to
 * ConnectionException or UnauthorizedException come from how the client is set up.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.service.SignUpDTO

import kotlinx.datetime.TimeZone
import com.tech.gpo.home.network.error.ConnectionException
import com.tech.gpo.home.network.error.UnauthorizedException
import com.tech.gpo.home.service.CodeType
import com.tech.gpo.home.service.SignInDTO
import com.tech.gpo.home.service.SignInVirtualUserDto
import com.tech.gpo.home.service.ToastError
import com.tech.gpo.home.service.TokenInfo
import com.tech.gpo.home.service.toast
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException

/**
 * Copies the three user fields and adds the language key and time zone. The arguments are
 * positional, so their order must match the SignUpNetworkDTO constructor. The result is what
 * signUp and completeRegistration send.
 */
fun SignUpDTO.toSignUpNetworkDTO(langKey: String, timeZone: TimeZone) =
    SignUpNetworkDTO(
        fullName,
        email,
        password,
        langKey,
        timeZone,
    )

// Every call wraps failures in a Result but rethrows cancellation so the calling coroutine can still be cancelled.
class AuthenticationAPI(
    private val httpClient: HttpClient
) {

    // Any failure ends up in Result.failure, whether it comes from the request, from an error
    // status the client turns into an exception, or from decoding TokenInfo.
    internal suspend fun signIn(signInDTO: SignInDTO?): Result<TokenInfo> =
        try {
            Result.success(
                httpClient.post("/api/authenticate") {
                    contentType(ContentType.Application.Json)
                    // Sending the DTO as JSON needs a JSON converter installed on the client.
                    setBody(signInDTO)
                }.body<TokenInfo>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Creates a virtual user on the server and decodes its sign-in data, wrapping failures as
    // signIn does.
    internal suspend fun signInWithoutRegistration(
        signUpDTO: VirtualUserSignUpNetworkDTO?
    ): Result<SignInVirtualUserDto> = try {
        Result.success(
            httpClient.post("/api/register/virtual-user") {
                contentType(ContentType.Application.Json)
                setBody(signUpDTO)
            }.body<SignInVirtualUserDto>()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Only the outcome of the request matters here, because the response body is never read.
    internal suspend fun checkAuthenticationAndShowServerConnectionToast(): Boolean {
        val result: Result<Boolean> = try {
            httpClient.get("/api/authenticate")
            Result.success(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Returns true on success and on any failure except UnauthorizedException. A
        // ConnectionException shows the server-connection toast and still yields true. An
        // UnauthorizedException yields false with no toast, and any other error yields true with
        // no toast.
        return result.exceptionOrNull()?.let {
            when (it) {
                is ConnectionException -> toast(ToastError.SERVER_CONNECTION_ERROR)
            }
            it !is UnauthorizedException
        } ?: true
    }

    // Asks the server for a user-creation code, which confirmCode later checks with
    // END_USER_CREATION.
    internal suspend fun signUp(signUpDTO: SignUpNetworkDTO?): Result<Unit> =
        try {
            Result.success(
                httpClient.post("/api/enduser/v2/code/user-creation/request") {
                    contentType(ContentType.Application.Json)
                    setBody(signUpDTO)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Sends the same body as signUp to the virtual-user actualization path, and pairs with
    // confirmCode VIRTUAL_USER_ACTIVATION.
    internal suspend fun completeRegistration(signUpDTO: SignUpNetworkDTO?): Result<Unit> =
        try {
            Result.success(
                httpClient.post("/api/enduser/v2/code/virtual-user-actualization/request") {
                    contentType(ContentType.Application.Json)
                    setBody(signUpDTO)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Starts the reset flow, and confirmCode with PASSWORD_RESET completes the code step.
    internal suspend fun recoverPassword(email: String): Result<Unit> {
        val dto = PasswordResetEmailDTO(email)
        return try {
            Result.success(
                httpClient.post("/api/enduser/v2/code/password-reset/request") {
                    contentType(ContentType.Application.Json)
                    setBody(dto)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun confirmCode(type: CodeType, code: String, email: String): Result<TokenInfo> {
        // The when has no else branch, so a new CodeType constant will not compile until it gets a
        // path here.
        val uri = when (type) {
            CodeType.END_USER_CREATION -> "/api/enduser/v2/code/user-creation/confirm"
            CodeType.VIRTUAL_USER_ACTIVATION -> "/api/enduser/v2/code/virtual-user-actualization/confirm"
            CodeType.PASSWORD_RESET -> "/api/enduser/v2/code/password-reset/confirm"
        }
        val dto = ConfirmCodeDTO(code, email)

        return try {
            Result.success(
                httpClient.post(uri) {
                    contentType(ContentType.Application.Json)
                    setBody(dto)
                }.body<TokenInfo>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Sends the reset code with the new password and decodes TokenInfo from the reply.
    internal suspend fun finishPasswordReset(code: String, newPassword: String): Result<TokenInfo> {
        val dto = FinishPasswordResetDTO(code, newPassword)
        return try {
            Result.success(
                httpClient.post("/api/enduser/v2/code/password-set/confirm") {
                    contentType(ContentType.Application.Json)
                    setBody(dto)
                }.body<TokenInfo>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
