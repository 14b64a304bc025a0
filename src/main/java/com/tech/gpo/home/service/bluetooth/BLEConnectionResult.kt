/*
 * Three outcomes a connection attempt can report: success, device not found, or error.
 */
package com.tech.gpo.home.service.bluetooth

enum class BLEConnectionResult {
    SUCCESS, COULDNT_FIND_DEVICE, ERROR
}
