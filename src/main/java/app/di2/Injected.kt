package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.reflect.KClass
import kotlin.reflect.KParameter
import kotlin.reflect.full.primaryConstructor

/**
 * A definition that builds its class through its constructor: each argument is the lookup's
 * parameter of that type when one was passed, else the scope's definition of that type. An optional
 * argument the scope can't give keeps its default, a nullable one gets null; any other missing one
 * fails with Koin's own error naming the type.
 */
open class Injected<T : Any>(private val type: KClass<T>) : (Scope, ParametersHolder) -> T {
    override fun invoke(scope: Scope, params: ParametersHolder): T {
        val constructor = type.primaryConstructor ?: type.constructors.single()
        val args = HashMap<KParameter, Any?>()
        for (parameter in constructor.parameters) {
            val clazz = parameter.type.classifier as KClass<*>
            val value = params.getOrNull<Any>(clazz) ?: scope.getOrNull<Any>(clazz)
            when {
                value != null -> args[parameter] = value
                parameter.isOptional -> Unit
                parameter.type.isMarkedNullable -> args[parameter] = null
                else -> args[parameter] = scope.get<Any>(clazz)
            }
        }
        return constructor.callBy(args)
    }
}
