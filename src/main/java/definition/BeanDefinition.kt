package definition

/** The modules' registration type under the name these files import. */
typealias BeanDefinition<T> = app.definition.BeanDefinition<T>
