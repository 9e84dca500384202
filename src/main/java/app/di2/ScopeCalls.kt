package app.di2

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

// Koin's Scope and ParametersHolder calls under the short names the definitions of this package use.

/** Scope.get(clazz, qualifier, parameters). */
fun <T : Any> Scope.c(clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    get(clazz, qualifier, parameters)

/** Scope.get<T>(). */
inline fun <reified T : Any> Scope.c(): T = get()

/** androidContext(). */
fun Scope.b(): Context = androidContext()

/** ParametersHolder.elementAt(index, clazz). */
fun ParametersHolder.a(index: Int, clazz: KClass<*>): Any = elementAt(index, clazz)

/** ParametersHolder.get<T>(index). */
fun <T> ParametersHolder.b(index: Int): T = get(index)

/** ParametersHolder.get(clazz): the first parameter of that type. */
fun <T : Any> ParametersHolder.c(clazz: KClass<T>): T = getOrNull(clazz) ?: error("No parameter of type ${clazz.qualifiedName}")
