/*
 * Builds a StatusMessagePresenter from a required StatusMessageShortcutEntity parameter plus six
 * dependencies requested by class from scope. When params.c gives null for that entity, no
 * dependency is requested and a DefinitionParameterException is thrown instead.
 */
package app.di2

import app.channel.PlaylistView
import app.chat4.StatusMessageSendUseCase
import app.contacts.ContactStore
import mappers.DeviceState
import app.statusmessage.ShortcutHelper
import app.statusmessage.StatusMessageStore
import app.statusmessage3.StatusMessagePresenter
import app.statusmessages.StatusMessageShortcutEntity
import org.koin.core.error.DefinitionParameterException
import org.koin.ext.getFullName
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StatusMessagePresenterFactory : Function2<Scope, ParametersHolder, StatusMessagePresenter> {
  override fun invoke(scope: Scope, params: ParametersHolder): StatusMessagePresenter {
    val shortcut = params.c(StatusMessageShortcutEntity::class)
    // The loop body returns on its first pass, so it acts as a plain branch taken only for a
    // non-null shortcut.
    if (shortcut != null) while (true) {
      val deviceState = scope.c(DeviceState::class, null, null)
      val sendUseCase = scope.c(StatusMessageSendUseCase::class, null, null)
      val shortcutHelper = scope.c(ShortcutHelper::class, null, null)
      val statusMessageStore = scope.c(StatusMessageStore::class, null, null)
      val playlistView = scope.c(PlaylistView::class, null, null)
      val contactStore = scope.c(ContactStore::class, null, null)
      // The shortcut is the first constructor argument, followed by the six scope dependencies in
      // the order fetched.
      return StatusMessagePresenter(shortcut, deviceState, sendUseCase, shortcutHelper, statusMessageStore, playlistView, contactStore)
    }
    // Reached only for a null shortcut; the message reads No value found for type
    // 'app.statusmessages.StatusMessageShortcutEntity', the name coming from getFullName.
    val builder = StringBuilder()
    builder.append("No value found for type '")
    builder.append(StatusMessageShortcutEntity::class.getFullName())
    builder.append('\'')
    val message = builder.toString()
    throw DefinitionParameterException(message)
  }
}
