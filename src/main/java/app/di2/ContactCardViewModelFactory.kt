package app.di2

import app.features2.FeatureManager
import app.startup2.DrawerViewModel
import app.ui.base.SchedulerProvider
import com.norvivex.flex.app.main.presenters.MainDrawerState
import io.reactivex.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContactCardViewModelFactory : Function2<Scope, ParametersHolder, DrawerViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): DrawerViewModel {
        // The Observable comes from params at index 0, not from scope. The cast throws if that
        // slot holds another type.
        val callSender = params.a(0, Observable::class) as Observable<MainDrawerState>
        return DrawerViewModel(
            scope.c(FeatureManager::class, null, null),
            callSender,
            scope.c(SchedulerProvider::class, null, null)
        )
    }
}
