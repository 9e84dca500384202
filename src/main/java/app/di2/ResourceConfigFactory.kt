/*
 * Builds a MenuBuilder for Koin from the Android context's resources and a count chosen by the
 * kind of device.
 */
package app.di2

import app.core.IntentDumper
import app.core.MenuBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResourceConfigFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // IntentDumper.isTablet picks the first argument: a tablet gets 2 and any other device
        // gets 3.
        return MenuBuilder(
            if (IntentDumper.isTablet(p1.androidContext())) 2 else 3,
            false,
            p1.androidContext().resources
        )
    }
}
