/*
 * Creates a StorageDirProvider from the single value returned by scope.b(); parametersHolder is
 * not read.
 */
package app.di2

import app.core.StorageDirProvider
import org.koin.android.ext.koin.b
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [StorageDirProvider]. */
object StorageDirProviderFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return StorageDirProvider(scope.b())
    }
}
