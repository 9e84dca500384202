package m2

/** Adds a registration to a module's set, as app.di.Definitions.addDefinition. */
object Definitions {
    @JvmStatic fun b(definitions: HashSet<app.definition.BeanDefinition<*>>, definition: app.definition.BeanDefinition<*>) =
        app.di.Definitions.addDefinition(definitions, definition)
}
