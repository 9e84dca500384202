/*
 * Builds a ChatViewModel from two integer injection parameters followed by eleven dependencies
 * resolved from the scope, in the constructor's argument order.
 */
package app.di2

import app.channel.PlaylistView
import app.chat4.LoadFileUseCase
import app.chat4.MessagesDeleteAllowedUseCase
import app.chat4.ObserveStatusMessages
import app.chat4.SendMessageUseCase
import app.chat4.StatusMessageSendUseCase
import app.contacts.ContactStore
import app.startup2.ActivityLauncher
import app.statusmessage.StatusMessageStore
import app.storage.ImageFileController
import chat.ChatViewModel
import mapping.DeviceState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RouteViewModelDefinition : Function2<Scope, ParametersHolder, ChatViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatViewModel {
        // component1 and component2 read the first and second injection parameters by position;
        // both are Int, so swapping them at the call site compiles and runs but gives the view
        // model the wrong values, e.g. parametersOf(a, b) yields a first and b second.
        return ChatViewModel(
            params.component1<Int>(),
            params.component2<Int>(),
            scope.get<MessagesDeleteAllowedUseCase>(),
            scope.get<SendMessageUseCase>(),
            scope.get<StatusMessageSendUseCase>(),
            scope.get<LoadFileUseCase>(),
            scope.get<ObserveStatusMessages>(),
            scope.get<ImageFileController>(),
            scope.get<StatusMessageStore>(),
            scope.get<DeviceState>(),
            scope.get<ActivityLauncher>(),
            scope.get<PlaylistView>(),
            scope.get<ContactStore>(),
        )
    }
}
