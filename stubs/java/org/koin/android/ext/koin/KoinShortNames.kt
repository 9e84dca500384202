// Stand-in for koin-android's module extensions under their minified names (a = androidApplication,
// b = androidContext), handed on to koin-android 3.5.
package org.koin.android.ext.koin

import android.app.Application
import android.content.Context
import org.koin.core.scope.Scope

fun a(scope: Scope): Application = scope.androidApplication()

fun b(scope: Scope): Context = scope.androidContext()

@JvmName("contextOf")
fun Scope.b(): Context = androidContext()
