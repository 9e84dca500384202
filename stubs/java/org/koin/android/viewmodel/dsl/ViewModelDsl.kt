// Stand-in for Koin 2's view-model definition marker (org.koin.android.viewmodel.dsl), which
// koin-android 3.5 no longer has; the modules' own BeanDefinition keeps the flag.
package org.koin.android.viewmodel.dsl

import app.definition.BeanDefinition

fun BeanDefinition<*>.setIsViewModel() = setIsViewModel()

/** setIsViewModel under its minified name. */
fun a(definition: BeanDefinition<*>) = definition.setIsViewModel()
