package app.di2

import app.chat4.ConfigUpdateUseCase
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import org.koin.android.ext.koin.a
import app.overlay.MapPositionsUseCase
import vr.a_2
import yr.b_2

object UserListViewModelFactory : Function2<b_2, a_2, UserListViewModel> {
    override fun invoke(scope: b_2, params: a_2): UserListViewModel {
        // The first argument comes from a(scope), not a typed lookup. Argument order must match
        // UserListViewModel's constructor.
        return UserListViewModel(
            a(scope),
            scope.c(ConfigUpdateUseCase::class, null, null) as ConfigUpdateUseCase,
            scope.c(MapPositionsUseCase::class, null, null) as MapPositionsUseCase
        )
    }
}
