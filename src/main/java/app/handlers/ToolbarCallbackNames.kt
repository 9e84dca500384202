package app.handlers

import android.content.Context
import app.channelfilter.ChannelSearchViewModel
import app.channelfilter.SelectReceiversFragment
import app.communication.preset.CommunicationType
import app.communication.preset.NotificationScheduler
import io.reactivex.disposables.Disposable

// The receivers screen's preset members under the names ToolbarCallback's menu reads them by.

internal val SelectReceiversFragment.presetViewModel get() = viewModel
internal val ChannelSearchViewModel.presetTitleUseCase get() = titleBuilder
internal val ChannelSearchViewModel.channelsSubject get() = receiverSubject
internal val ChannelSearchViewModel.presetManager get() = presets
internal val ChannelSearchViewModel.preset get() = communicationType
internal fun ChannelSearchViewModel.addDisposable(disposable: Disposable) = disposables.add(disposable)
internal fun NotificationScheduler.isEnabled(type: CommunicationType, userIds: List<Int>, channelIds: List<Int>) = canNotify(type, userIds, channelIds)
internal fun NotificationScheduler.applyPreset(context: Context, type: CommunicationType, userIds: List<Int>, channelIds: List<Int>) =
    postNotification(context, type, userIds, channelIds)
