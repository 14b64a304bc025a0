package com.tech.gpo.home.service

import com.tech.gpo.home.service.bluetooth.BLEConnectionResult

/**
 * Only SUCCESS gives true. Results without a toast case also give false, but with no message.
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

private fun handleErrorsWithToasts(result: ProtectedCommandResult): Boolean {
    when (result) {
        ProtectedCommandResult.UNAUTHORIZED -> {
            // An unauthorized result shows an info hint to reboot the device, not an error.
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
 * Returns the result itself so callers can still branch on every outcome after the toast.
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
 * WRONG_PIN gets its own toast; other results without a case pass through silently.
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
