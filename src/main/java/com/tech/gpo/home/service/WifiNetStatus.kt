/*
 * States a Wi-Fi network can be in: idle, in progress, and four outcomes.
 */
package com.tech.gpo.home.service

enum class WifiNetStatus {
    IDLE,
    PROGRESS,
    WRONG_PASS,
    SUCCESS,
    NOT_FOUND,
    FAILED
}
