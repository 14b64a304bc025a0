/*
 * Common type for toast messages, each exposing localized StringResource text.
 */
package com.tech.gpo.home.service

import dev.icerock.moko.resources.StringResource

sealed interface Toast {
    val text: StringResource
}
