/*
 * Serializable kinds of one-time codes the program distinguishes.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

@Serializable
enum class CodeType {
    END_USER_CREATION,
    VIRTUAL_USER_ACTIVATION,
    PASSWORD_RESET
}
