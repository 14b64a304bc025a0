/*
 * Mutable holder that the CustomUserAgent install block fills with its config.
 */
package com.tech.gpo.home.network.client

class UserAgentConfigBuilder(
    var config: UserAgentConfig? = null
)
