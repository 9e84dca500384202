// Koin's module under its minified name: the modules write into app.module.Module.
package ur

typealias a_2 = app.module.Module
