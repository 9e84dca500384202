/*
 * Registers two null-qualified call use cases, CallStateUseCase and CallTimeoutUseCase, on
 * module.pending, each built against module.store with an empty secondary-type list and neither
 * depending on the other.
 */
package app.di2

import app.call8.CallStateUseCase
import app.call8.CallTimeoutUseCase
import definition.BeanDefinition
import app.di.Definitions
import app.module.Module
import kotlin.reflect.KClass

object ReportModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallStateUseCase::class, null, CallStateFactory, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallTimeoutUseCase::class, null, CallTimeoutFactory, 2, secondaryTypes, module.createConfig(false)))
    }
}
