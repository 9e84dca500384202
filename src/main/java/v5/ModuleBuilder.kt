package v5

import app.module.Module

/** Koin's module { } builder as the modules call it: runs the declaration on a new module. */
object ModuleBuilder {
    @JvmStatic fun a(declaration: (Module) -> Unit): Module = Module(false, false).also(declaration)
}
