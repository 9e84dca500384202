package app.connection2

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

// Koin's short lookups (getKoin().a.c().c(type, qualifier, parameters)) for the hub's lookups.

@OptIn(KoinInternalApi::class)
internal val org.koin.core.Koin.a: ScopeRegistry get() = scopeRegistry

@OptIn(KoinInternalApi::class)
internal fun ScopeRegistry.c(): Scope = rootScope

internal fun <T> Scope.c(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    get(clazz, qualifier, parameters)
