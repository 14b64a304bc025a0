/*
 * Lists the success toasts. Each constant carries the string resource used as its Toast text, so a
 * caller passes a constant to toast.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.MR
import dev.icerock.moko.resources.StringResource

enum class ToastSuccess(override val text: StringResource) : Toast {
    VIRTUAL_REGISTRATION_COMPLETE_SUCCESS(MR.strings.vregistration_complete_success),
    CONNECTED(MR.strings.connected),
    SAVED_SUCCESSFULLY(MR.strings.toast_saved_successfully),
    SUCCESSFULLY(MR.strings.toast_success),
    SUCCESSFULLY_UNASSIGNED(MR.strings.toast_unassigned_successfully),
    PASSWORD_CHANGED_SUCCESSFULLY(MR.strings.password_changed_successfully),
}
