/*
 * Registers a single binding: EmergencyCountdownUseCase, with no qualifier, built by
 * ProfileServiceProvider against module.store and appended to module.pending.
 */
package app.di2

import definition.BeanDefinition
import app.di.Definitions
import app.emergency10.EmergencyCountdownUseCase
import app.module.Module
import kotlin.reflect.KClass

object SingleServiceModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        Definitions.addDefinition(module.pending, BeanDefinition(scope, EmergencyCountdownUseCase::class, null, ProfileServiceProvider, 2, secondaryTypes, module.createConfig(false)))
    }
}
