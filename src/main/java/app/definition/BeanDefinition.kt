package app.definition

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * One registration of a module: the type it binds, its qualifier and the function that builds it.
 * kind 1 = one shared instance, 2 = a new instance per request. app.dsl.module hands these to Koin.
 */
class BeanDefinition<T>(
    val scopeQualifier: Qualifier,
    val primaryType: KClass<*>,
    val qualifier: Qualifier?,
    val definition: (Scope, ParametersHolder) -> T,
    val kind: Int,
    val secondaryTypes: List<KClass<*>>,
    val options: rr.DefinitionOptions
) {
    var viewModel = false
        private set

    fun setIsViewModel() {
        viewModel = true
    }

    override fun equals(other: Any?) =
        other is BeanDefinition<*> && primaryType == other.primaryType && qualifier == other.qualifier && scopeQualifier == other.scopeQualifier

    override fun hashCode() = (primaryType.hashCode() * 31 + (qualifier?.hashCode() ?: 0)) * 31 + scopeQualifier.hashCode()

    override fun toString() = "[${if (kind == 1) "Single" else "Factory"}: '${primaryType.qualifiedName}'${qualifier?.let { ",qualifier:$it" } ?: ""}]"
}
