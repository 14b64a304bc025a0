/*
 * Three outcomes of a protected command, keeping authorization failure apart from other failures.
 */
package com.tech.gpo.home.service

enum class ProtectedCommandResult {
    SUCCESS,
    UNAUTHORIZED,
    FAILURE
}
