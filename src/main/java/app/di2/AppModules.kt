/*
 * Builds appModule by registering one bean definition for OkHttpBridge whose definition is
 * ExtensionFactory, with an empty list of extra entries.
 */
package app.di2

import httpadapter.OkHttpBridge

internal object AppModules {
  val appModule: ur.Module = v5.ModuleBuilder.a { module: ur.Module ->
    val definition = ExtensionFactory
    val options = module.a(false)
    val bean = rr.BeanDefinition(module.a, OkHttpBridge::class, null, definition, 2, emptyList(), options)
    m2.Definitions.b(module.d, bean)
  }
}
