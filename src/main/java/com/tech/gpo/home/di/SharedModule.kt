/*
 * Registers shared Koin singletons, each built once on first request with constructor arguments
 * taken from the container.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.DatabaseDriverFactory
import com.tech.gpo.home.repository.preferences.KMMPreferences
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.bluetooth.BluetoothScanService
import com.tech.gpo.home.utils.ApplicationInfo
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Declaration order doesn't matter, since dependencies are resolved only when a singleton is first
 * requested.
 */
fun sharedModule(): Module = module {

    singleOf(::ApplicationInfo)

    singleOf(::KMMPreferences)

    singleOf(::DatabaseDriverFactory)

    singleOf(::BluetoothScanService)

    singleOf(::BLEService)

}
