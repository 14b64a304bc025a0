package com.tech.gpo.home.network.api

/**
 * Результаты операций с метриками
 */
enum class MetricsUploadResult {
    SUCCESS,        // Метрики успешно отправлены
    /**
     * Returned only for the "sharedAccessForbidden" error key; all other failures are
     * UNKNOWN_ERROR.
     */
    NO_ACCESS,      // Нет доступа к отправке метрик
    UNKNOWN_ERROR   // Неизвестная ошибка
}
