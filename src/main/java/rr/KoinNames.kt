// Koin's definition names as the modules use them (package org.koin.core.definition).
package rr

typealias BeanDefinition<T> = app.definition.BeanDefinition<T>

/** The options of a registration: built at start, may override. */
data class DefinitionOptions(val createdAtStart: Boolean, val override: Boolean)
