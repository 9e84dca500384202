package koin

import org.koin.core.Koin
import org.koin.core.component.get as koinGet
import org.koin.core.component.inject as koinInject
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Koin's KoinComponent as the files name it, with the shared instance's locator. */
interface KoinComponent : org.koin.core.component.KoinComponent {
    object KoinLocator {
        @JvmStatic fun getKoinInstance(): Koin = KoinAccessor.KoinLocator.getKoinInstance()
    }
}

/** Looks a definition up in the shared Koin instance. */
object KoinLocator {
    @JvmStatic fun <T : Any> get(type: Class<T>): T = KoinAccessor.KoinLocator.getKoinInstance().get(type.kotlin)
}

inline fun <reified T : Any> org.koin.core.component.KoinComponent.inject(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = koinInject(qualifier, parameters = parameters)

inline fun <reified T : Any> org.koin.core.component.KoinComponent.get(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): T = koinGet(qualifier, parameters)
