package app.di2

import app.chat4.LoadMessagesForUserUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.users.CallConfig
import vr.a_2
import yr.b_2

object GroupServiceFactory : Function2<b_2, a_2, LoadMessagesForUserUseCase> {
    override fun invoke(scope: b_2, params: a_2): LoadMessagesForUserUseCase {
        // params is ignored. The three scope lookups are positional, so their order must match
        // LoadMessagesForUserUseCase's constructor.
        return LoadMessagesForUserUseCase(
            scope.c(SchedulerProvider::class, null, null) as SchedulerProvider,
            scope.c(CallConfig::class, null, null) as CallConfig,
            scope.c(ChatController::class, null, null) as ChatController
        )
    }
}
