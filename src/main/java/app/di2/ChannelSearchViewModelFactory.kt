/*
 * Creates a ChannelSearchViewModel from two caller-supplied parameters and nine dependencies
 * requested by class through scope.c. Slot 0 must hold a CommunicationType and slot 1 a number, or
 * the casts throw before any dependency is requested.
 */
package app.di2

import app.channelfilter.ChannelSearchViewModel
import app.channel.PlaylistView
import app.chat4.ConfigUpdateUseCase
import app.communication.preset.CommunicationType
import app.communication.preset.NotificationScheduler
import app.contacts.ContactStore
import app.settings.AppPreferences
import app.sync.UserSettingsLookup
import app.titles.PresetTitleBuilder
import app.ui.base.SchedulerProvider
import user.shortlist.UserLinkUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChannelSearchViewModelFactory : Function2<Scope, ParametersHolder, ChannelSearchViewModel> {
  override fun invoke(scope: Scope, params: ParametersHolder): ChannelSearchViewModel {
    val communicationType = params.a(0, CommunicationType::class) as CommunicationType
    // The cast to Number accepts any numeric value, and toInt in the constructor call then narrows
    // it, e.g. 3.9 becomes 3.
    val id = params.a(1, Int::class) as Number
    val playlistView = scope.c(PlaylistView::class, null, null)
    val contactStore = scope.c(ContactStore::class, null, null)
    val appPreferences = scope.c(AppPreferences::class, null, null)
    val notificationScheduler = scope.c(NotificationScheduler::class, null, null)
    val configUpdateUseCase = scope.c(ConfigUpdateUseCase::class, null, null)
    val presetTitleBuilder = scope.c(PresetTitleBuilder::class, null, null)
    val userSettingsLookup = scope.c(UserSettingsLookup::class, null, null)
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null)
    val userLinkUseCase = scope.c(UserLinkUseCase::class, null, null)
    // Arguments are positional and follow the constructor's order: the two parameters first, then
    // the nine scope dependencies in the order fetched.
    return ChannelSearchViewModel(communicationType, id.toInt(), playlistView, contactStore, appPreferences, notificationScheduler, configUpdateUseCase, presetTitleBuilder, userSettingsLookup, schedulerProvider, userLinkUseCase)
  }
}
