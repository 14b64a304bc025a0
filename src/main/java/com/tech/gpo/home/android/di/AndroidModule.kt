/*
 * Builds a Koin module that gives one shared SmartConfigService and WifiService per container.
 */
package com.tech.gpo.home.android.di

import com.tech.gpo.home.android.service.SmartConfigService
import com.tech.gpo.home.android.service.WifiService
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun androidModule() = module {
    // Koin fills constructor parameters from its own definitions.
    singleOf(::SmartConfigService)
    singleOf(::WifiService)
}
