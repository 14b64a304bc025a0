/*
 * Turns Ktor client failures into typed exceptions, and then into toasts for the user.
 * handleHttpResponseException reads the failed response body and throws a status-specific
 * HttpResponseException subclass, whose errorKey comes from parseErrorKey. Callers later pass the
 * resulting Result or Throwable to handleErrorsWithToasts or handleErrorWithToasts. These map the
 * exception through toToast, report unknown errors to Sentry and show the toast.
 */
package com.tech.gpo.home.network.error

import com.tech.gpo.home.repository.AuthenticationRepository
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.service.SignOutService
import com.tech.gpo.home.service.Toast
import com.tech.gpo.home.service.ToastError
import com.tech.gpo.home.service.toast

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.JsonConvertException

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Never returns normally, because every path throws, so callers can treat it as the end of a
 * failed request.
 */
suspend fun handleHttpResponseException(cause: Throwable, authenticationRepository: AuthenticationRepository) {
    if (cause is JsonConvertException) {
        throw cause
    }
    // Any failure that is neither a JSON conversion error nor a ResponseException becomes a
    // ConnectionException, which does not keep the original cause.
    val response =
        (cause as? ResponseException ?: throw ConnectionException()).response
    // The body is read once here, so each exception built below can keep it in its message and
    // parse errorKey from it.
    val responseBody = response.bodyAsText()
    when (response.status) {
        HttpStatusCode.BadRequest -> throw BadRequestException(response, responseBody)
        // handleUnauthorizedResponse returns Nothing, so this branch throws just like the others.
        HttpStatusCode.Unauthorized -> handleUnauthorizedResponse(response, responseBody, authenticationRepository)
        HttpStatusCode.Forbidden -> throw ForbiddenException(response, responseBody)
        HttpStatusCode.NotFound -> throw NotFoundException(response, responseBody)
        HttpStatusCode.Conflict -> throw ConflictException(response, responseBody)
        else -> throw HttpResponseException(response, responseBody)
    }
}

suspend fun handleUnauthorizedResponse(
    response: HttpResponse,
    responseBody: String,
    authenticationRepository: AuthenticationRepository,
): Nothing {
    // Signs out only when a token is stored; a client that is already signed out just gets the
    // exception.
    if (authenticationRepository.getAccessToken() != null) {
        SignOutService.signOut()
    }

    throw UnauthorizedException(response, responseBody)
}

/**
 * Yields null for any body that is not a JSON object, or whose errorKey is missing or not a
 * primitive; for example {"errorKey":"codeUsed"} gives codeUsed.
 */
internal fun String.parseErrorKey(): String? = try {
    Json.parseToJsonElement(this).jsonObject["errorKey"]?.jsonPrimitive?.content
} catch (ex: Exception) {
    null
}

suspend inline fun <T> Result<T>.handleErrorsWithToasts(
    noinline onSuccess: suspend (resolved: T) -> Unit = {}
): Boolean {
    // onSuccess runs before the failure check, and an exception it throws propagates instead of
    // being toasted.
    if (isSuccess) {
        onSuccess(getOrThrow())
    }

    exceptionOrNull()?.also { handleErrorWithToasts(it) }

    return isSuccess
}

suspend inline fun <T, R> Result<T>.handleErrorsWithToasts(
    onSuccess: suspend (resolved: T) -> R,
    onFailure: suspend (throwable: Throwable) -> R
): R {
    val throwable = exceptionOrNull()

    // Exactly one of onSuccess or onFailure runs; on failure, the toast is shown before onFailure
    // is called.
    return if (throwable == null) {
        onSuccess(getOrThrow())
    } else {
        handleErrorWithToasts(throwable)
        onFailure(throwable)
    }
}

fun handleErrorWithToasts(exception: Throwable) {
    toToast(exception)?.let { toast ->
        if (toast == ToastError.UNKNOWN_ERROR) {
            SentryService.captureException(exception)
        }

        toast(toast)
    }
}

/**
 * UnauthorizedException is checked before its HttpResponseException superclass, so a 401 gives
 * null here: no toast and no Sentry report.
 */
private fun toToast(exception: Throwable): Toast? =
    when (exception) {
        is ConnectionException -> ToastError.SERVER_CONNECTION_ERROR
        is UnauthorizedException -> null
        is HttpResponseException -> when (exception.errorKey) {
            ErrorKey.ACCOUNT_CODE_EXPIRED -> ToastError.ACCOUNT_CODE_EXPIRED
            ErrorKey.THING_GROUP_ALREADY_EXISTS -> ToastError.GROUP_ALREADY_EXISTS
            ErrorKey.ACCOUNT_CODE_INVALID -> ToastError.ACCOUNT_INVALID_CODE
            ErrorKey.MODE_ASSIGNED -> ToastError.MODE_ASSIGNED_ERROR
            ErrorKey.THING_ATTACHED_TO_ANOTHER_ACCOUNT -> ToastError.THING_ATTACHED_TO_ANOTHER_ACCOUNT
            ErrorKey.THING_ALREADY_ADDED_TO_THIS_ACCOUNT -> ToastError.THING_ALREADY_ADDED_TO_THIS_ACCOUNT
            ErrorKey.ACCOUNT_CODE_ATTEMPTS_RUN_OUT -> ToastError.ACCOUNT_CODE_ATTEMPTS_RUN_OUT
            ErrorKey.USER_NOT_FOUND -> ToastError.USER_NOT_FOUND
            // CODE_INVALID and THING_NOT_FOUND both show CLAIM_OWNERSHIP_ERROR.
            ErrorKey.CODE_INVALID -> ToastError.CLAIM_OWNERSHIP_ERROR
            ErrorKey.LAST_BUILDING -> ToastError.ATTEMPT_TO_DELETE_LAST_BUILDING
            ErrorKey.THING_NOT_FOUND -> ToastError.CLAIM_OWNERSHIP_ERROR
            ErrorKey.NOT_COMPLETED_USER -> ToastError.UNCOMPLETED_USER
            else -> ToastError.UNKNOWN_ERROR
        }
        else -> ToastError.UNKNOWN_ERROR
    }
