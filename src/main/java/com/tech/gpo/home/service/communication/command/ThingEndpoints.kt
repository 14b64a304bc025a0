/*
 * Holds the fixed request paths that commands target, as compile-time string constants that
 * commands such as WithdrawAccessKeyCommand pass as their path. Because they are const val, each
 * value is inlined into the code that uses it, so changing one needs that code recompiled too.
 */
package com.tech.gpo.home.service.communication.command

object ThingEndpoints {
    const val TIMER_PATH: String = "/api/timer"
    const val LIMITS_PATH: String = "/api/limits"
    const val CONFIGURATION_PATH: String = "/api/configuration"
    const val CORRECTIONS_PATH: String = "/api/corrections"
    const val MODE_PATH: String = "/api/mode"
    /**
     * Repeats the MODE_PATH text with a /manual segment rather than being built from MODE_PATH, so
     * editing one does not change the other.
     */
    const val MANUAL_MODE_PATH: String = "/api/mode/manual"
    const val STATE_PATH: String = "/api/state"
    const val CURRENT_TIME_PATH: String = "/api/currenttime"
    const val ERRORS_PATH: String = "/api/errors"
    const val METRICS_PATH: String = "/api/metrics"
    /**
     * Paths under /api/admin cover factory reset, the apikeyhash path named HASH_SALT_PATH, and
     * access key reset and withdraw.
     */
    const val FACTORY_RESET_PATH: String = "/api/admin/factory/reset"
    const val RESTART_PATH: String = "/api/restart"
    const val HASH_SALT_PATH: String = "/api/admin/apikeyhash"
    const val RESET_ACCESS_KEY_PATH: String = "/api/admin/accesskey/reset"
    const val WITHDRAW_ACCESS_KEY_PATH: String = "/api/admin/accesskey/withdraw"
    /**
     * The only path here outside the /api prefix.
     */
    const val PUBLIC_INFO_PATH: String = "/public/info"
    const val OWNERSHIP_CODE_PATH: String = "/api/ownership/code"
    /**
     * Paths under /api/protected form their own prefix group, separate from /api/admin.
     */
    const val DISPLAY_ACCESS_KEY_PATH: String = "/api/protected/accesskey/display"
    const val BUZZER_SIGNAL_PATH: String = "/api/protected/buzzer/signal"
    const val BLE_STATE_PATH: String = "/api/ble/state"
    const val CONNECTION_STATUS_PATH: String = "/api/connection/status"
    const val WIFI_LIST_PATH: String = "/api/wifi/list"
    const val JOIN_WIFI_PATH: String = "/api/wifi/join"
    const val WIFI_STATUS_PATH: String = "/api/wifi/status"
    const val WIFI_NET_STATUS_PATH: String = "/api/wifi/net/status"
    const val FORGET_WIFI_PATH: String = "/api/wifi/forget"
    const val WIFI_KNOWN_PATH: String = "/api/wifi/known"
    const val LANGUAGE_PATH: String = "/api/screen/language"
    const val KEYBOARD_BLOCKING_PATH: String = "/api/keyboard/blocking"
    const val FIRMWARE_VERSION_PATH: String = "/api/firmware/version"
    const val AUTHENTICATION_PATH: String = "/api/authenticate"
}
