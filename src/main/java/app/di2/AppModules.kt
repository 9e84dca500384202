package app.di2

import httpadapter.OkHttpBridge

internal object AppModules {
  /**
   * The module holds a single definition: OkHttpBridge, built through ExtensionFactory.
   */
  val appModule: ur.a_2 = v5.a_2.a { module: ur.a_2 ->
    val definition = ExtensionFactory
    val options = module.a(false)
    val bean = rr.a_2(module.a, OkHttpBridge::class, null, definition, 2, emptyList(), options)
    m2.f_2.b(module.d, bean)
  }
}
