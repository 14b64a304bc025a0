/*
 * Builds one Koin application module that includes the shared, repository, network and service
 * modules.
 */
package com.tech.gpo.home.di

import org.koin.dsl.module

fun appModule() = module {
    includes(sharedModule())
    includes(repositoryModule())
    includes(networkModule())
    includes(serviceModule)
}
