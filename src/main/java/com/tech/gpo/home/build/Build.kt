/*
 * Re-exposes the BuildKonfig git hash and development-build flag through one Build object.
 */
package com.tech.gpo.home.build

import com.tech.gpo.home.BuildKonfig

object Build {
    val GIT_HASH = BuildKonfig.GIT_HASH
    val IS_DEVELOPMENT_BUILD = BuildKonfig.IS_DEVELOPMENT_BUILD
}
