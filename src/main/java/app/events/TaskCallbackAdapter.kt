/*
 * Lets one object stand in as an RxJava Function, a Consumer, a toolbar menu listener, a Play
 * services Task continuation and a HintFallback, with target holding what each callback acts on.
 * apply and accept branch on caseId. onMenuItemClick and then ignore caseId and need target to be
 * a SelectStatusMessageFragment or a CountDownLatch respectively. An instance therefore works only
 * for the callbacks whose cast matches its target.
 */
package app.events

import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.chat.status.SetupMenuErrorMessage
import app.chat3.TextMessage
import app.emergency9.EmergencyManager
import app.welsafen.WelsaFenFragment
import app.log.AppLogger
import app.missedcalls.notifications.UserActionJournalManager
import app.appconfig.sync.ConfigRepository
import app.ptt5.PttFragment
import app.setup.LoneWorkListener
import app.taskmanager.TaskManagerClient
import app.taskmanager2.NewTaskManagerAdapter
import app.util.showToast
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.status_messages.presentation.shortcut_creator.SelectStatusMessageFragment
import feature.connectionquality.ConnectionQualityFeature
import io.sentry.util.HintCallbacks.HintFallback
import java.util.concurrent.CountDownLatch
import reactive.ObservableSource
import functional.Consumer
import io.reactivex.functions.Function

class TaskCallbackAdapter(val target: Any, val caseId: Int) : Continuation<Any?, Any?>, Consumer<Any?>,
    Function<Any?, Any?>, Toolbar.OnMenuItemClickListener, HintFallback {
    /**
     * Ids 0 to 8 call target as a function and type-check the result, passing null through. Any
     * other id queries issue statuses for the card number in p0.
     */
    override fun apply(p0: Any): Any? {
        return when (caseId) {
            0 -> (target as Function1<Any?, Any?>)(p0) as Event?
            1 -> (target as Function1<Any?, Any?>)(p0) as Int?
            2 -> (target as Function1<Any?, Any?>)(p0) as TextMessage?
            3 -> {
                NewTaskManagerAdapter.statusHelper
                (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            }
            4 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            5 -> {
                ConfigRepository.USE_LOCAL_CONFIG
                (target as Function1<Any?, Any?>)(p0) as Pair<*, *>?
            }
            6 -> (target as Function1<Any?, Any?>)(p0) as Long?
            7 -> {
                UserActionJournalManager.DEFAULT_VALUE
                (target as Function1<Any?, Any?>)(p0) as Boolean?
            }
            8 -> {
                EmergencyManager.IDLE_STATE
                (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            }
            else -> {
                val repo = target as TaskManagerClient
                val cardNumber = p0 as String
                // Returns null without a request when the client's service is null.
                repo.service?.getIssueStatuses(cardNumber)
            }
        }
    }

    override fun accept(p0: Any?) {
        // Only id 1 goes to the PTT fragment and activates the connection quality feature with its
        // timer tick listener. Every other id, 0 included, treats target as a WelsaFenFragment and
        // p0 as a Throwable.
        when (caseId) {
            1 -> {
                val fragment = target as PttFragment
                val feature = p0 as ConnectionQualityFeature
                PttFragment.DEFAULT_STATE
                feature.activate(fragment.timerTickListener)
            }
            else -> {
                val fragment = target as WelsaFenFragment
                val error = p0 as Throwable
                WelsaFenFragment.DEFAULT_STATE
                // The Throwable is only cast, never passed on: the listener gets onError without
                // it, and nothing happens without an activity.
                val listener = fragment.activity as LoneWorkListener?
                listener?.onError()
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The cast runs before the item id is checked, so a wrong target throws even for items
        // that are not handled.
        val fragment = target as SelectStatusMessageFragment
        SelectStatusMessageFragment.Companion
        return when (item.itemId) {
            R.id.item_next -> {
                try {
                    // The fragment stores the selection in its view model, then opens the next
                    // step; with nothing checked it throws IllegalStateException.
                    val statusMessage = fragment.getSelectedStatusMessage()
                    fragment.openSelectStatusMessageFragment(statusMessage)
                    return true
                } catch (e: IllegalStateException) {
                    AppLogger.error(SetupMenuErrorMessage(e))
                    fragment.requireContext().showToast(R.string.select_status_message_toast, Toast.LENGTH_SHORT)
                }
                // Reached only when the selection failed, after the error is logged and the toast
                // is shown, so the click is reported as not handled.
                false
            }
            else -> false
        }

    }

    /**
     * Ignores both the task's result and any failure. Each completion counts the latch down once,
     * which releases waiting threads when the count reaches zero, and the continuation yields
     * null.
     */
    override fun then(p0: Task<Any?>): Any? {
        val latch = target as CountDownLatch
        latch.countDown()
        return null
    }
}
