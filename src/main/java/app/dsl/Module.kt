package app.dsl

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

/** Runs a module's declaration and hands its registrations to a Koin module. */
fun module(declaration: (app.module.Module) -> Unit): Module =
    module(app.module.Module(false, false).also(declaration))

fun module(module: Module): Module = module

@OptIn(KoinInternalApi::class)
fun module(module: app.module.Module): Module {
    val koinModule = Module(module.active)
    for (bean in module.alcs) {
        @Suppress("UNCHECKED_CAST")
        val definition = BeanDefinition(
            bean.scopeQualifier, bean.primaryType, bean.qualifier,
            bean.definition,
            if (bean.kind == 1) Kind.Singleton else Kind.Factory, bean.secondaryTypes
        )
        val factory = if (bean.kind == 1) SingleInstanceFactory(definition) else FactoryInstanceFactory(definition)
        koinModule.indexPrimaryType(factory)
        koinModule.indexSecondaryTypes(factory)
        if (factory is SingleInstanceFactory<*> && bean.options.createdAtStart) koinModule.prepareForCreationAtStart(factory)
    }
    return koinModule
}
