package com.tech.gpo.home.di

import com.tech.gpo.home.service.BLEAutoConnectionService
import com.tech.gpo.home.service.HierarchySynchronisationService
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.SignOutService
import com.tech.gpo.home.service.SubscriptionService
import com.tech.gpo.home.service.TimerService
import com.tech.gpo.home.service.communication.AggregatedCommunicationService
import com.tech.gpo.home.service.communication.BLECommunicationService
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module

/**
 * Registers the application services as singletons
 */
private val serviceModuleDeclaration: ModuleDeclaration = {
    single<ProfileService>(definition = ProfileServiceFactory()) withOptions ProfileServiceStart
    single<SignOutService>(definition = SignOutServiceFactory()) withOptions SignOutServiceStart
    single<TimerService>(definition = TimerServiceFactory()) withOptions TimerServiceStart
    single<SubscriptionService>(definition = SubscriptionServiceFactory()) withOptions SubscriptionServiceStart
    single<BLEAutoConnectionService>(definition = BLEAutoConnectionServiceFactory()) withOptions BLEAutoConnectionServiceStart
    single<BLECommunicationService>(definition = BLECommunicationServiceFactory()) withOptions BLECommunicationServiceStart
    singleOf(::AggregatedCommunicationService, AggregatedCommunicationSecondaryType)
    singleOf(::HierarchySynchronisationService, HierarchySynchronisationServiceStart)
}

/**
 * Each call builds a new Module from the same declaration. Every service here except
 * AggregatedCommunicationService is created as soon as Koin starts, so all their dependencies must
 * be registered in modules loaded together with this one.
 */
fun serviceModule() = module(moduleDeclaration = serviceModuleDeclaration)
