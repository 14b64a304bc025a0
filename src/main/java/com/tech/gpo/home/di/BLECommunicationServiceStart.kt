/*
 * Marks the BLECommunicationService definition as created at start, so Koin instantiates it
 * eagerly rather than on first request.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.communication.BLECommunicationService
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object BLECommunicationServiceStart : (BeanDefinition<BLECommunicationService>) -> Unit {
    override fun invoke(beanDefinition: BeanDefinition<BLECommunicationService>) {
        beanDefinition.createdAtStart()
    }
}
