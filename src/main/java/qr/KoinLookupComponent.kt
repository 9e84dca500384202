package qr

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import kotlin.reflect.KClass
import org.koin.core.Koin

/**
 * Koin's component with the short lookups that its implementers call:
 * getKoin().a.c().c(type, qualifier, parameters) is the root scope's get.
 */
@OptIn(KoinInternalApi::class)
interface KoinLookupComponent : koin.KoinComponent {
    val Koin.a: ScopeRegistry get() = scopeRegistry
    fun ScopeRegistry.c(): Scope = rootScope
    fun <T> Scope.c(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        get(clazz, qualifier, parameters)

    /** The shared Koin instance. */
    object SharedKoin {
        @JvmStatic fun a(): Koin = koin.KoinAccessor.KoinLocator.getKoinInstance()
    }
}
