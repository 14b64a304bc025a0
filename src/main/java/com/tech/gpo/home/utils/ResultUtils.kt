/*
 * Helpers for chaining Kotlin Result values. The suspending versions of runCatching and
 * mapCatching turn any Throwable into a failure, except CancellationException, which is rethrown
 * so coroutine cancellation still propagates. The other helpers pass failures through, change only
 * their exception, or report them to SentryService and return the same Result.
 */
package com.tech.gpo.home.utils

import com.tech.gpo.home.service.SentryService
import java.util.concurrent.CancellationException

// Like runCatching, but lets coroutine cancellation propagate.
suspend inline fun <R> suspendRunCatching(block: suspend () -> R): Result<R> {
    return try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

inline fun <R, T> Result<T>.flatMap(transform: (T) -> Result<R>): Result<R> =
    fold(
        onSuccess = { transform(it) },
        onFailure = { exception -> Result.failure(exception) }
    )

suspend inline fun <R, T> Result<T>.suspendMapCatching(
    transform: suspend (T) -> R
): Result<R> {
    // A failure returns early, so transform never runs and getOrThrow below cannot throw.
    val exception = exceptionOrNull()
    if (exception != null) {
        return Result.failure(exception)
    }
    return try {
        Result.success(transform(getOrThrow()))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

fun <T> Result<T>.eraseValue(): Result<Unit> {
    // A failure carries only its exception, so it is returned with the unchecked cast instead of
    // being rebuilt.
    return if (this.isSuccess) Result.success(Unit) else this as Result<Unit>
}

fun <T> Result<T>.mapException(transform: (Throwable) -> Throwable): Result<T> =
    fold(
        onSuccess = { Result.success(it) },
        onFailure = { Result.failure(transform(it)) }
    )

fun <T> Result<T>.logErrorToSentry(): Result<T> {
    onFailure { SentryService.captureException(it) }
    return this
}
