/*
 * Marks the SignOutService definition as created at start, so Koin builds it eagerly when it
 * starts.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.SignOutService
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object SignOutServiceStart : (BeanDefinition<SignOutService>) -> Unit {
    override fun invoke(beanDefinition: BeanDefinition<SignOutService>) {
        beanDefinition.createdAtStart()
    }
}
