// Koin's definition names as the modules use them (package org.koin.core.definition).
package rr

typealias a_2<T> = app.definition.BeanDefinition<T>

/** The options of a registration: built at start, may override. */
data class d_2(val createdAtStart: Boolean, val override: Boolean)
