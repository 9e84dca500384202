/*
 * Builds an ArchiveMessagesUseCase from three unqualified scope lookups: scheduler provider, call
 * configuration and chat controller. They go to the constructor in the same order, and the
 * parameters holder is not read.
 */
package app.di2

import app.chat4.ArchiveMessagesUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import calldata.CallConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [ArchiveMessagesUseCase].
 */
internal object CallHistoryProvider : Function2<Scope, ParametersHolder, ArchiveMessagesUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArchiveMessagesUseCase {
        // Each scope.get call throws if no matching definition exists, so one missing dependency
        // aborts the whole construction.
        val schedulerProvider = scope.get<SchedulerProvider>(SchedulerProvider::class, null, null)
        val callConfig = scope.get<CallConfig>(CallConfig::class, null, null)
        val chatController = scope.get<ChatController>(ChatController::class, null, null)
        return ArchiveMessagesUseCase(schedulerProvider, callConfig, chatController)
    }
}
