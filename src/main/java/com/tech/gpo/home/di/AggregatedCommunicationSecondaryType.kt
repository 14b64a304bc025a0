package com.tech.gpo.home.di

import com.tech.gpo.home.service.communication.AggregatedCommunicationService
import com.tech.gpo.home.service.communication.CommunicationService
import org.koin.core.definition.BeanDefinition

/**
 * Adds the [CommunicationService] secondary type to the Koin entry
 * for the Aggregated communication service implementation
 */
internal object AggregatedCommunicationSecondaryType : (BeanDefinition<AggregatedCommunicationService>) -> Unit {
    override fun invoke(beanDefinition: BeanDefinition<AggregatedCommunicationService>) {
        // Requests for CommunicationService, such as the one in SubscriptionServiceFactory, get
        // this same singleton without needing a separate definition.
        beanDefinition.secondaryTypes += CommunicationService::class
    }

}
