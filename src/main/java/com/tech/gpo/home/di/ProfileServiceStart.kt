/*
 * Marks the ProfileService definition as created at start, so Koin builds it eagerly rather than
 * lazily.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.ProfileService
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object ProfileServiceStart : (BeanDefinition<ProfileService>) -> Unit {
    override fun invoke(beanDefinition: BeanDefinition<ProfileService>) {
        beanDefinition.createdAtStart()
    }
}
