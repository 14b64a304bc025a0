package com.tech.gpo.home.utils

import java.util.Locale

/**
 * The device's language as a two-letter code ("en", "lt", ...).
 */
val currentLanguage: String
    get() = Locale.getDefault().language
