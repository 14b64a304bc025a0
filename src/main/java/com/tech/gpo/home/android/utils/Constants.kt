package com.tech.gpo.home.android.utils

object Constants {
    /** A prompt takes at most a VIN's length, 17 characters. */
    const val MAX_VIN_PROMPT_LIMIT = 17
}
