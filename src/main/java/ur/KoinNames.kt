// Koin's module as the modules name it: they write into app.module.Module.
package ur

typealias Module = app.module.Module
