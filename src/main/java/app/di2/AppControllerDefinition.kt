package app.di2

import com.norvivex.flex.AppController
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Builds the one [AppController] from the app context. */
internal object AppControllerDefinition : (Scope, ParametersHolder) -> AppController {
    override fun invoke(scope: Scope, params: ParametersHolder): AppController = AppController(scope.androidContext())
}
