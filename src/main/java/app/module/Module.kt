/*
 * Collects dependency definitions for a container. single, factory and viewModel each build a
 * definition bound to the store qualifier, take its options from createConfig and add it to alcs.
 * The module() helper creates instances with both flags false.
 */
package app.module

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import yr.RootScope

class Module(val allowNested: Boolean, val allowReflection: Boolean) {
    var active = false
    val store: Qualifier = RootScope.d
    val listeners: ArrayList<StringQualifier> = ArrayList()
    /**
     * Holds every definition added by the DSL methods; pending and d return this same set.
     */
    val alcs: HashSet<rr.BeanDefinition<*>> = HashSet()

    /**
     * The first option is true if either flag is true; for example, allowNested false with
     * createdAtStart true gives true. Factories always pass false, so for them only allowNested
     * can set it.
     */
    fun createConfig(createdAtStart: Boolean) = rr.DefinitionOptions(allowNested || createdAtStart, allowReflection)

    // The names the modules also use for these values.
    val pending get() = alcs
    val a get() = store
    val d get() = alcs
    fun a(createdAtStart: Boolean) = createConfig(createdAtStart)

    // Koin's definition DSL: kind 1 = one shared instance, 2 = a new instance per request.
    inline fun <reified T : Any> single(qualifier: Qualifier? = null, createdAtStart: Boolean = false, noinline definition: Scope.(ParametersHolder) -> T) =
        rr.BeanDefinition(store, T::class, qualifier, definition, 1, emptyList(), createConfig(createdAtStart)).also { alcs.add(it) }

    inline fun <reified T : Any> factory(qualifier: Qualifier? = null, noinline definition: Scope.(ParametersHolder) -> T) =
        rr.BeanDefinition(store, T::class, qualifier, definition, 2, emptyList(), createConfig(false)).also { alcs.add(it) }

    /**
     * A view model is registered as a per-request factory definition and then marked with
     * setIsViewModel.
     */
    inline fun <reified T : Any> viewModel(qualifier: Qualifier? = null, noinline definition: Scope.(ParametersHolder) -> T) =
        factory(qualifier, definition).also { it.setIsViewModel() }
}
