package com.tech.gpo.home.network.api

import com.tech.gpo.home.network.error.HttpResponseException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException

/**
 * MetricsAPI - API для работы с метриками устройств.
 * Предоставляет методы для отправки метрик на сервер.
 *
 * Основные функции:
 * - Отправка текущих метрик
 * - Отправка метрик с временными метками
 * - Обработка ошибок доступа
 */
class MetricsAPI(
    private val httpClient: HttpClient,
) {
    /**
     * Отправляет текущие метрики устройства на сервер.
     *
     * @param serial серийный номер устройства
     * @param rawMetrics сырые метрики
     * @return результат операции отправки метрик
     */
    suspend fun uploadCurrentMetrics(
        serial: String,
        rawMetrics: String,
    ): MetricsUploadResult {
        // Keep the CancellationException catch before the Throwable catch, or a cancelled
        // coroutine would be reported as UNKNOWN_ERROR instead of stopping.
        val result: Result<Unit> = try {
            Result.success(
                httpClient.request(Endpoints.thingCurrentMetrics(serial = serial)) {
                    method = HttpMethod.Post
                    contentType(ContentType.Application.Json)
                    // The raw string is sent as the value of the "metrics" field of a JSON object,
                    // not spliced into the body as JSON.
                    setBody(MetricsDTO(rawMetrics))
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            // Отмена корутины пробрасывается дальше
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result.toMetricsUploadResult()
    }

    /**
     * Отправляет коллекцию метрик с временными метками на сервер.
     *
     * @param serial серийный номер устройства
     * @param metrics список метрик с временными метками для отправки
     * @return результат операции отправки метрик
     */
    suspend fun uploadMetrics(
        serial: String,
        metrics: List<MetricsWithTimestampDTO>?,
    ): MetricsUploadResult {
        val result: Result<Unit> = try {
            Result.success(
                httpClient.request(Endpoints.thingMetrics(serial = serial)) {
                    method = HttpMethod.Post
                    contentType(ContentType.Application.Json)
                    // The list itself is the body, so it is serialized as a JSON array with no
                    // wrapping object.
                    setBody(metrics)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            // Отмена корутины пробрасывается дальше
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result.toMetricsUploadResult()
    }
}

/**
 * Вспомогательная функция для обработки результата отправки метрик.
 * Анализирует ошибку и возвращает соответствующий результат.
 *
 * @receiver результат операции с ошибкой или успехом
 * @return соответствующий MetricsUploadResult
 */
private fun Result<Unit>.toMetricsUploadResult(): MetricsUploadResult {
    val exception = exceptionOrNull()

    return when {
        exception == null -> MetricsUploadResult.SUCCESS
        // Only this exact, case-sensitive error key gives NO_ACCESS; any other HTTP error, network
        // failure or parse error becomes UNKNOWN_ERROR.
        exception is HttpResponseException && exception.errorKey == "sharedAccessForbidden" -> {
            MetricsUploadResult.NO_ACCESS
        }
        else -> MetricsUploadResult.UNKNOWN_ERROR
    }
}
