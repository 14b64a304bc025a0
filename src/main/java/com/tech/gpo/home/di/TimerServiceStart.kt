/*
 * Marks the TimerService definition as created at start, so Koin builds it eagerly rather than
 * lazily.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.TimerService
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object TimerServiceStart : (BeanDefinition<TimerService>) -> Unit {
    override fun invoke(beanDefinition: BeanDefinition<TimerService>) {
        beanDefinition.createdAtStart()
    }
}
