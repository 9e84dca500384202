/*
 * Builds a UserListViewModel whose first argument is whatever a(scope) returns, followed by a
 * ConfigUpdateUseCase and a MapPositionsUseCase obtained through scope.c; params is unused.
 */
package app.di2

import app.chat4.ConfigUpdateUseCase
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import org.koin.android.ext.koin.a
import app.overlay.MapPositionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserListViewModelFactory : Function2<Scope, ParametersHolder, UserListViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserListViewModel {
        return UserListViewModel(
            a(scope),
            scope.c(ConfigUpdateUseCase::class, null, null),
            scope.c(MapPositionsUseCase::class, null, null)
        )
    }
}
