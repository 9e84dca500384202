/*
 * Registers the two schema use cases, UserProfileSchemaUseCase and SchemaIdUseCase, each without a
 * qualifier, by appending definitions built against module.store to module.pending; neither refers
 * to the other.
 */
package app.di2

import definition.BeanDefinition
import app.di.Definitions
import app.module.Module
import app.schema.SchemaIdUseCase
import app.schema.UserProfileSchemaUseCase
import kotlin.reflect.KClass

object UiModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        Definitions.addDefinition(module.pending, BeanDefinition(scope, UserProfileSchemaUseCase::class, null, UserProfileSchemaFactory, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, SchemaIdUseCase::class, null, UiServiceFactory, 2, secondaryTypes, module.createConfig(false)))
    }
}
