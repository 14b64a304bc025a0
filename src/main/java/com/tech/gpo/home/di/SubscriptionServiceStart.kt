/*
 * Marks the SubscriptionService definition as created at start, so Koin instantiates it eagerly
 * instead of on first request.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.SubscriptionService
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object SubscriptionServiceStart : (BeanDefinition<SubscriptionService>) -> Unit {
    override fun invoke(beanDefinition: BeanDefinition<SubscriptionService>) {
        beanDefinition.createdAtStart()
    }
}
