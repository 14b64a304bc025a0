/*
 * Marks the BLEAutoConnectionService definition as created at start, so Koin builds it eagerly on
 * start rather than on its first lookup.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.BLEAutoConnectionService
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object BLEAutoConnectionServiceStart : (BeanDefinition<BLEAutoConnectionService>) -> Unit {
    override fun invoke(beanDefinition: BeanDefinition<BLEAutoConnectionService>) {
        beanDefinition.createdAtStart()
    }
}
