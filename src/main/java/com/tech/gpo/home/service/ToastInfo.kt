/*
 * Informational toasts, each constant carrying the MR.strings resource shown as its text; like
 * ToastError, it implements Toast.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.MR

import dev.icerock.moko.resources.StringResource

enum class ToastInfo(override val text: StringResource) : Toast {
    THING_HAS_GROUP(MR.strings.thing_has_group),
    EMPTY_GROUP(MR.strings.empty_group_toast),
    MODE_CHANGED(MR.strings.mode_changed),
    DEVICE_SHOULD_BE_REBOOTED(MR.strings.device_should_be_rebooted),
}
