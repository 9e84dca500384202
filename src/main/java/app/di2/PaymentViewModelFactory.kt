package app.di2

import app.chat.chipinput.ChipSelectionSource
import app.chat2.ChatListRepository
import app.chat5.ChatListViewModel
import app.core.StringResolver
import media.CallMediaStore
import yr.b_2
import vr.a_2

object PaymentViewModelFactory : Function2<b_2, a_2, ChatListViewModel> {
    override fun invoke(scope: b_2, params: a_2): ChatListViewModel {
        // params is unused. The four lookups follow ChatListViewModel's constructor order, and
        // each cast throws on a type mismatch.
        return ChatListViewModel(
            scope.c(ChatListRepository::class, null, null) as ChatListRepository,
            scope.c(CallMediaStore::class, null, null) as CallMediaStore,
            scope.c(ChipSelectionSource::class, null, null) as ChipSelectionSource,
            scope.c(StringResolver::class, null, null) as StringResolver
        )
    }
}
