/*
 * Creates a ChatListViewModel from a ChatListRepository, a CallMediaStore, a ChipSelectionSource
 * and a StringResolver, each obtained through scope.c by class; params is unused.
 */
package app.di2

import app.chat.chipinput.ChipSelectionSource
import app.chat2.ChatListRepository
import app.chat5.ChatListViewModel
import app.core.StringResolver
import media.CallMediaStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaymentViewModelFactory : Function2<Scope, ParametersHolder, ChatListViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatListViewModel {
        // Each argument is cast to its class, so a value of another type throws ClassCastException
        // here rather than inside the ViewModel.
        return ChatListViewModel(
            scope.c(ChatListRepository::class, null, null) as ChatListRepository,
            scope.c(CallMediaStore::class, null, null) as CallMediaStore,
            scope.c(ChipSelectionSource::class, null, null) as ChipSelectionSource,
            scope.c(StringResolver::class, null, null) as StringResolver
        )
    }
}
