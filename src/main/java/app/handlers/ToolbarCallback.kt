/*
 * Handles toolbar menu clicks on a SelectReceiversFragment, consumer callbacks for a presenter or
 * an emergency listener, and saved state for an analytics proxy, casting the stored target to
 * whatever type each entry point needs. A menu click splits the selected receivers into user and
 * channel ids, then either requests a preset title or applies the preset and closes the activity.
 * Each subscription is handed to its owner, either disposer or the view model, for disposal.
 */
package app.handlers

import analytics.AnalyticsEventLogger
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.channelfilter.PresetErrorConsumer
import app.channelfilter.SelectReceiversFragment
import app.channelfilter.SubjectForwarder
import app.lifecycle.EmergencyEventListener
import callbacks.ErrorCallback
import callbacks.ResultCallback
import callbacks.SubscriptionCallback
import app.channelfilter.ErrorHandler
import app.calrovel.actions.CalroVelPresenter
import calls.Handler
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R
import app.emergency11.EmergencyController
import functions.Consumer
import listeners.FailureCallback
import presets.CommunicationPresetTitleUseCase
import usecase.ObservableUseCase
import utils.ToastUtils

/**
 * As in EventCallback, only accept reads kind. 2 casts target to CalroVelPresenter, and anything
 * else casts it to EmergencyEventListener.
 */
class ToolbarCallback(
        @JvmField val target: Any,
        @JvmField val kind: Int
) : AnalyticsEventLogger, Toolbar.OnMenuItemClickListener, Consumer<Any> {

    override fun accept(param: Any) {
        when (kind) {
            2 -> (target as CalroVelPresenter).run {
                val controller = param as EmergencyController
                // param must be an EmergencyController or the cast throws. The users request runs
                // with default Params, and its Disposable overwrites disposer.
                usersRepository.execute(ObservableUseCase.Params())
                        .subscribe(SubscriptionCallback(Handler(this), 10), ErrorCallback(ErrorHandler, 6))
                        .also {
                            disposer = it
                        }
            }

            else -> (target as EmergencyEventListener).run {
                // param must be a Double or the cast throws; the event raised is always FALL,
                // whatever the value.
                val battery = param as Double
                onEmergencyEvent(EmergencyEventType.FALL)
            }
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val fragment = target as SelectReceiversFragment
        // Unknown item ids fall through, yet the method still returns true, which marks every
        // click as handled.
        when (menuItem.itemId) {
            R.id.actionCommunicationPresetSave -> {
                val (userIds, channelIds) = fragment.splitReceiverIds()
                // Titles from the use case are forwarded into channelsSubject and failures go to
                // PresetErrorConsumer; the Disposable joins the view model's disposables.
                fragment.presetViewModel.presetTitleUseCase.execute(CommunicationPresetTitleUseCase.PresetTitleParams(userIds, channelIds))
                        .subscribe(ResultCallback(SubjectForwarder(fragment.presetViewModel.channelsSubject), 6), FailureCallback(PresetErrorConsumer, 7))
                        .also {
                            fragment.presetViewModel.addDisposable(it)
                        }
            }
            R.id.actionCommunicationPresetConfirm -> {
                val (userIds, channelIds) = fragment.splitReceiverIds()
                // The preset is applied and the activity finished only when presetManager accepts
                // these ids; otherwise a toast reports it as disabled and the screen stays open.
                if (fragment.presetViewModel.presetManager.isEnabled(fragment.presetViewModel.preset, userIds, channelIds)) {
                    fragment.presetViewModel.presetManager.applyPreset(fragment.requireContext(), fragment.presetViewModel.preset, userIds, channelIds)
                    fragment.requireActivity().finish()
                } else {
                    ToastUtils.showToast(fragment.requireContext(), R.string.communication_preset_disabled_multiple_toast, 0)
                }
            }
        }
        return true
    }

    override fun a(outState: Bundle) {
        val store = target as AnalyticsDeferredProxy
        // After EventCallback.handle has run, store.a is the BlockingAnalyticsEventLogger
        // installed there, and outState is passed straight to it.
        store.a.a(outState)
    }
}
