/*
 * Builds SensorCheckLaterPrefs from the value returned by the scope's b() extension; the
 * parameters passed in are not read.
 */
package app.di2

import app.sensor.SensorCheckLaterPrefs
import org.koin.android.ext.koin.b
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContextDefinition : Function2<Scope, ParametersHolder, SensorCheckLaterPrefs> {
    override fun invoke(scope: Scope, params: ParametersHolder): SensorCheckLaterPrefs {
        return SensorCheckLaterPrefs(scope.b())
    }
}
