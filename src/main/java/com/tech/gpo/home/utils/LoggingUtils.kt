/*
 * Installs DebugAntilog as Napier's output, so Napier calls print debug logs.
 */
package com.tech.gpo.home.utils

import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier

fun setupLogging() {
    Napier.base(DebugAntilog())
}
