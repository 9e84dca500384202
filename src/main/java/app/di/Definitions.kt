package app.di

import app.definition.BeanDefinition

/** Adds registrations to a module, and the qualifier names the modules share. */
object Definitions {
    const val processLifecycle = "processLifecycle"
    const val pairedCallServiceFactory = "pairedCallServiceFactory"

    /** A second registration of the same type and qualifier is refused unless it may override. */
    @JvmStatic
    fun addDefinition(definitions: HashSet<BeanDefinition<*>>, definition: BeanDefinition<*>) {
        if (!definitions.add(definition)) {
            if (!definition.options.override) {
                throw IllegalStateException("Definition '$definition' tries to override an existing one")
            }
            definitions.remove(definition)
            definitions.add(definition)
        }
    }
}
