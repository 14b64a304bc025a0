/*
 * Marks the HierarchySynchronisationService definition as created at start, so Koin builds it when
 * it starts instead of on first lookup.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.HierarchySynchronisationService
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object HierarchySynchronisationServiceStart : (BeanDefinition<HierarchySynchronisationService>) -> Unit {
    override fun invoke(beanDefinition: BeanDefinition<HierarchySynchronisationService>) {
        beanDefinition.createdAtStart()
    }
}
