/*
 * Returns a new EmergencyManager built with no arguments; nothing is read from the scope or
 * parametersHolder.
 */
package app.di2

import app.emergency9.EmergencyManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [EmergencyManager]. */
object EmergencyManagerFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return EmergencyManager()
    }
}
