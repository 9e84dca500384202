/*
 * Creates a FlexLauncher with its no-argument constructor; scope and parametersHolder are not
 * used.
 */
package app.di2

import com.norvivex.flex.FlexLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [FlexLauncher]. */
object ComponentFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return FlexLauncher()
    }
}
