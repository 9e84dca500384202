/*
 * Constructs a CalroVelViewModel from seven dependencies, each obtained by calling scope.c with
 * its class and two nulls; the ParametersHolder goes unused, so none of them can be supplied as a
 * parameter at lookup.
 */
package app.di2

import app.audio.mute.AudioMuteUseCase
import app.ui.base.SchedulerProvider
import app.users2.UserInfoMapper
import app.usecase.IdListUseCase
import app.usecase.ItemSearchUseCase
import app.usecase.ListFetchUseCase
import app.call8.CallMessagesUseCase
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CalroVelViewModelFactory : Function2<Scope, ParametersHolder, CalroVelViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): CalroVelViewModel {
        // Arguments are positional, so their order must track CalroVelViewModel's constructor,
        // with SchedulerProvider last.
        return CalroVelViewModel(
            scope.c(ListFetchUseCase::class, null, null),
            scope.c(IdListUseCase::class, null, null),
            scope.c(ItemSearchUseCase::class, null, null),
            scope.c(CallMessagesUseCase::class, null, null),
            scope.c(AudioMuteUseCase::class, null, null),
            scope.c(UserInfoMapper::class, null, null),
            scope.c(SchedulerProvider::class, null, null)
        )
    }
}
