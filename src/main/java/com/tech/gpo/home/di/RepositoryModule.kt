/*
 * Builds a Koin module that registers the preferences store, the database and the repositories as
 * singletons, created lazily on first request because createdAtStart is false.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.repository.AuthenticationRepository
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.repository.DatabaseDriverFactory
import com.tech.gpo.home.repository.DeviceAuthenticationRepository
import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.repository.ModeRepository
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.repository.UserRepository
import com.tech.gpo.home.repository.WifiPasswordRepository
import com.tech.gpo.home.repository.createDatabase
import com.tech.gpo.home.repository.preferences.Preferences
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Koin module for repositories (Data layer)
 * Contains repositories and data sources
 */
fun repositoryModule() = module(createdAtStart = false) {
    // Preferences
    singleOf(::Preferences)

    // Database
    single<AppDatabase> {
        // The driver factory is not declared here, so another loaded module must supply it before
        // the database is first resolved.
        createDatabase(get<DatabaseDriverFactory>())
    }

    // Repositories
    singleOf(::AuthenticationRepository)
    // Koin fills each constructor parameter from the graph, so an unregistered parameter type
    // fails on first resolution.
    singleOf(::DeviceAuthenticationRepository)
    singleOf(::WifiPasswordRepository)
    singleOf(::UserRepository)
    singleOf(::ThingRepository)
    singleOf(::GroupRepository)
    singleOf(::BuildingRepository)
    // Declaration order is irrelevant; dependencies resolve on demand.
    singleOf(::ModeRepository)
}
