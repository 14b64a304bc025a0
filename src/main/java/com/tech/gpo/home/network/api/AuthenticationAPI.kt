package com.tech.gpo.home.network.api

import com.tech.gpo.home.service.SignUpDTO

import kotlinx.datetime.TimeZone

/**
 * Arguments are positional, so their order must match SignUpNetworkDTO's constructor parameters.
 */
fun SignUpDTO.toSignUpNetworkDTO(langKey: String, timeZone: TimeZone) =
    SignUpNetworkDTO(
        fullName,
        email,
        password,
        langKey,
        timeZone,
    )
